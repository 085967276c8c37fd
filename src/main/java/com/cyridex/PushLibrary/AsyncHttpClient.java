/*
 * Sends one encrypted JSON request to the push server on a background thread and passes the
 * decrypted reply to a listener. The constructor stores the payload, listener and service name.
 * doInBackground builds a fresh HTTP client and encrypts the body with a key derived from a random
 * per-request key. It then posts the body through httpClientSend and decrypts the reply with that
 * same key. The result reaches onPostExecute, which calls didResult; a null result, with errormsg
 * set on any exception, leads to didFail instead; both carry the service name.
 */
package com.cyridex.PushLibrary;

import android.content.Context;
import android.os.AsyncTask;

import com.cyridex.PushLibrary.Data.DataManager;
import com.cyridex.PushLibrary.aria.ARIAManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class AsyncHttpClient extends AsyncTask<String, Void, String> {
	private PushLibraryListener listener;
	private Context context;
	private String jsonString;
	private String servicename;
	/**
	 * Stays null unless onCancelled runs; onPostExecute checks it to report a cancel before the
	 * normal result handling.
	 */
	private String cancelmsg = null;
	/**
	 * Holds the exception text from doInBackground so onPostExecute can pass it to didFail when
	 * the result is null.
	 */
	private String errormsg;
	PushLibrary library;
	/**
	 * Created in doInBackground and used by httpClientSend, which shuts down its connection
	 * manager, so each task builds its own client.
	 */
	HttpClient httpClient = null;
	HttpParams httpParams = null; 
	

	public AsyncHttpClient(Context context,
			PushLibraryListener listener, String jsonString, String servicename) {
		this.context = context;
		this.listener = listener;
		this.jsonString = jsonString;
		LogUtil.log_i("PushLibraryService = " + jsonString);
		this.servicename = servicename;
		this.library = PushLibrary.getInstance();
		
	}

	@Override
	protected String doInBackground(String... params) {
		// Used for both the connect timeout and the socket read timeout.
		int timeoutMSec = 15_000;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			schemeRegistry.register(new Scheme("https", sf, 443));
			httpParams = new BasicHttpParams();
			// Allows up to 30 pooled connections overall and 30 per route; disabling
			// expect-continue sends the body without waiting for a 100 response.
			httpParams.setParameter("http.conn-manager.max-total", 30);
			httpParams.setParameter("http.conn-manager.max-per-route",
					new ConnPerRouteBean(30));
			httpParams.setParameter("http.protocol.expect-continue", false);
			HttpProtocolParams.setVersion(httpParams,
					HttpVersion.HTTP_1_1);
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);
			// The timeouts go into the same params object given to DefaultHttpClient and copied
			// onto the POST, so they still apply although the manager was built first.
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMSec);
			HttpConnectionParams.setSoTimeout(httpParams, timeoutMSec);
			httpClient = new DefaultHttpClient(ccm, httpParams);
			// The random key is sent in plain form as the x-message-key header. makeKey derives
			// the cipher key from it, and that key both encrypts the request and decrypts the
			// response.
			String sendkey = ARIAManager.randomKey();
			byte[] requestBody = ARIAManager.encrypt(jsonString, ARIAManager.makeKey(sendkey));
			ByteArrayEntity httpBody = new ByteArrayEntity(requestBody);
			String serverAddress = library.getSvrAddress();
			
			// A server address set on the library takes priority; the stored address is only the
			// fallback.
			if(serverAddress == null){
				serverAddress = DataManager.getInstance().getServerAddress(context);
			}
			
			byte[] rsp = httpClientSend(httpBody, serverAddress, sendkey);
			byte[] decryptedrsp = ARIAManager.decrypt(rsp, ARIAManager.makeKey(sendkey));
			String responseData = new String(decryptedrsp, "UTF-8");
			LogUtil.log_d("responseData" +responseData);
			return responseData;
		} catch (Exception e) {
			errormsg = e.toString();
			return null;
		}
	}
	
	@Override
	protected void onCancelled() {
		cancelmsg = "cancel";
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		if (cancelmsg != null) { // 사용자 취소임을 알린다.
			listener.didFail("Cancel", servicename);
		}
		if (result == null) {
			listener.didFail(errormsg, servicename);
		} else {
			listener.didResult(result, servicename);
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Reads the stream line by line and appends a newline after every line, including the last
	 * one. An IOException ends the read with what was gathered so far, and the stream is closed
	 * either way.
	 */
	public String convertStreamToString(InputStream is) {

		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuffer and returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
	
	/**
	 * Posts the encrypted body and returns the raw response bytes. On any exception the error is
	 * logged and an empty array is returned instead of being thrown.
	 */
	private byte[] httpClientSend(ByteArrayEntity httpBody, String url, String sendkey) {
		HttpPost httpPost = null;
		HttpResponse httpResponse = null;
		byte[] responseBody = new byte[0];
		try {

			httpPost = new HttpPost(url);
			httpPost.setEntity(httpBody);
			// Reuses the client's params so the POST carries the same timeouts and protocol
			// settings.
			httpPost.setParams(httpParams);
			httpPost.addHeader("x-message-key",sendkey);

			httpResponse = httpClient.execute(httpPost);

			// Response Message
			HttpEntity resEntity = httpResponse.getEntity();
			InputStream is = resEntity.getContent();
			BufferedInputStream reader = new BufferedInputStream(is);
			// A negative length means the server sent none. In that case the whole entity is read
			// by EntityUtils and the loop below is skipped, because 0 is not less than a negative
			// number.
			final int contentLength = (int) resEntity.getContentLength();

			// Without a Content-Length (chunked), the whole body is read as it comes.
			byte[] responseData = contentLength < 0 ? EntityUtils.toByteArray(resEntity) : new byte[contentLength];
			int readLength = 0;
			int buf_len = 512;
			// Read the Content-Length size of bytes from socket
			while (readLength < contentLength) {
				if ((contentLength - readLength) < 512) {
					buf_len = contentLength - readLength;
				}
				byte[] buf = new byte[buf_len];
				int readCount = reader.read(buf);
				// A read of -1 means the stream ended early, so the loop stops with fewer bytes
				// than announced.
				if (readCount < 0) {
					break;
				}
				System.arraycopy(buf, 0, responseData, readLength, buf.length);
				readLength += readCount;
			}
			
			responseBody = responseData;
		} catch (IOException ioe) {
			LogUtil.errorLog(ioe);
		} catch (Exception e) {
			LogUtil.errorLog(e);
		} finally {
			// At last shutdown the connection
			httpClient.getConnectionManager().shutdown();
		}
		return responseBody;
	}

}
