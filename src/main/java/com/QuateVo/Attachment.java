/*
 * Lets page script open a document attachment through the service broker's document service. Both
 * entry points parse a JSON argument, require a non-blank attachID, strip a five-character prefix
 * from IDs starting with URL, and send an Intent whose parameter extra names the document. Their
 * direct return is 10000 once the request is handed over, or a negative code when validation or
 * setup fails; the viewer's outcome arrives later through sendAsyncResult. load reports when the
 * broker responds, while loadWithExitCallback stores the response code in the static mResultCode
 * and reports only when the exit listener fires.
 */
package com.QuateVo;

import android.content.Intent;
import android.util.Log;

import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseExitListener;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPlugin;
import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;
import com.lansabex.mobiledesk.mdhybrid.common.MDHCommonException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Attachment extends MDHPlugin {

	// Result code of the last viewer response, read by the exit callback
	private static int mResultCode = -1;
	@Override
	public MDHPluginResult getVersions() {

		return new MDHPluginResult(0, "1.0");
	}

	/**
	 * Returns 10000 as soon as the request is handed to the broker and does not wait for the
	 * document. An empty, "undefined", missing or blank attachID gives -10001, unparsable JSON
	 * gives -10002 and any other exception gives -10099.
	 */
	public MDHPluginResult load(String jsonArgs) {

		// 10000 stands for success and stays unless one of the catches below replaces it.
		int errorCode = 10000;
		try {
			// A null jsonArgs throws NullPointerException and ends as -10099.
			if (jsonArgs.equals("") || jsonArgs.equals("undefined")) {
				throw new MDHCommonException(-10001);
			}

			// Input that parses to something other than an object, such as [1], fails the cast
			// with ClassCastException and ends as -10099, not -10002.
			JSONObject jsonParam = (JSONObject) new JSONTokener(jsonArgs)
					.nextValue();
			if (!jsonParam.has("attachID")) {
				throw new MDHCommonException(-10001);
			}

			String attachID = jsonParam.getString("attachID");
			
			// Only the empty string and a single space count as blank; two spaces pass.
			if(attachID==null || attachID.length()<1 || attachID.equals(" ")) {
				throw new MDHCommonException(-10001);
			}
			
			
			// Without file_name the parameter still ends in a semicolon, e.g. "doc1;".
			String file_name ="";
			
			if(jsonParam.has("file_name")){
				file_name = jsonParam.getString("file_name");
			}
			
			
			Log.e("attach","jsonArgs : "+jsonArgs);

			Log.d("attach","url : "+attachID);
			
			// Drop the 5-character prefix of "URL"-tagged attachment IDs
			String reUrl = attachID;
			if(attachID.startsWith("URL")){
				// An ID of "URL" or "URLa" is shorter than five characters, so substring throws
				// and load returns -10099.
				reUrl = attachID.substring(5);
			}
			
			
			
			Log.d("attach","reUrl : "+reUrl);
			
			
			// Runs when the broker answers; only code 0 reaches script as success, every other
			// code becomes -10099, and the response data is only logged.
			ResponseListener resultListener  = new ResponseListener(){
                @Override
                public void receive(ResponseEvent responseevent) {
                    
                    int resultCode = responseevent.getResultCode();
                    String resultMsg = responseevent.getResultData();
                    
                    
                    Log.d("attach", "resultCode :: " + resultCode);
                    Log.d("attach", "resultMsg :: " + resultMsg);
                    
                    if (resultCode == 0) {
                        sendAsyncResult(new MDHPluginResult(resultCode));
                    } else {
                        sendAsyncResult(new MDHPluginResult(-10099));
                    }

                }
            };
            
            ServiceBrokerLib lib = new ServiceBrokerLib(getContext(), resultListener);
            Intent sendIntent = new Intent();
            sendIntent.putExtra("dataType", "json");
            sendIntent.putExtra(ServiceBrokerLib.PARAM_CODE, ServiceBrokerLib.SERVICE_DOCUMENT);
            // Example: attachID "URL::doc1" with file_name "a.pdf" is sent as "doc1;a.pdf".
            sendIntent.putExtra("parameter", reUrl+";"+file_name);
            lib.request(sendIntent);
			
		} catch (MDHCommonException e) {
			errorCode = e.getErrorCode();

		} catch (JSONException e) {
			errorCode = -10002;

		} catch (Exception e) {
			errorCode = -10099;
		}

		return new MDHPluginResult(errorCode, "");
	}

	/**
	 * These lifecycle and activity-result hooks do nothing; an outstanding request reports only
	 * through its broker listeners.
	 */
	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Validates like load but ignores file_name, sends reUrl without a semicolon, and reports the
	 * result only when the broker signals exit.
	 */
	public MDHPluginResult loadWithExitCallback(String jsonArgs) {

		int errorCode = 10000;
		try {
			// As in load, a null jsonArgs reaches the generic catch and returns -10099.
			if (jsonArgs.equals("") || jsonArgs.equals("undefined")) {
				throw new MDHCommonException(-10001);
			}

			JSONObject jsonParam = (JSONObject) new JSONTokener(jsonArgs)
					.nextValue();
			if (!jsonParam.has("attachID")) {
				throw new MDHCommonException(-10001);
			}

			String attachID = jsonParam.getString("attachID");
			
			if(attachID==null || attachID.length()<1 || attachID.equals(" ")) {
				throw new MDHCommonException(-10001);
			}
			
			
			Log.e("attach","jsonArgs : "+jsonArgs);

			Log.d("attach","url2 : "+attachID);
			
			// Drop the 5-character prefix of "URL"-tagged attachment IDs
			String reUrl = attachID;
			if(attachID.startsWith("URL")){
				// Same length rule as load: IDs of three or four characters starting with URL
				// throw here and return -10099.
				reUrl = attachID.substring(5);
			}
			
			
			
			Log.d("attach","reUrl2 : "+reUrl);
			
			
			// Stores the code without reporting; reporting waits for the exit listener, so a
			// response with no exit sends nothing to script.
			ResponseListener resultListener  = new ResponseListener(){
                @Override
                public void receive(ResponseEvent responseevent) {
                    
                    int resultCode = responseevent.getResultCode();
                    String resultMsg = responseevent.getResultData();
                    
                    
                    Log.d("attach", "resultCode :: " + resultCode);
                    Log.d("attach", "resultMsg :: " + resultMsg);
                    
                    // Static field shared by every instance, so overlapping requests overwrite
                    // each other's code. The exit resets it, so a later exit does not report an
                    // earlier request's code.
                    mResultCode = resultCode;
                    
                }
            };
            
            
            ResponseExitListener responseExitListener = new ResponseExitListener(){
                @Override
                public void receiveExit() {
                    
                    Log.d("attach", "onExit Call Back :: exitListener 11 : "
                            + mResultCode);
                    
                    
                    // If no response arrived before exit, the code is still -1 and the exit is
                    // reported as -10099.
                    if (mResultCode == 0) {
                        sendAsyncResult(new MDHPluginResult(mResultCode));
                    } else {
                        sendAsyncResult(new MDHPluginResult(-10099));
                    }
                    mResultCode = -1;
                }
            };

            
            
			// Unlike load, this constructor also receives the exit listener, which is what
			// triggers the report to script.
			ServiceBrokerLib lib = new ServiceBrokerLib(getContext(),true,resultListener,responseExitListener);
			Intent sendIntent = new Intent();
			sendIntent.putExtra("dataType", "json");
			sendIntent.putExtra(ServiceBrokerLib.PARAM_CODE, ServiceBrokerLib.SERVICE_DOCUMENT);
			// Example: attachID "URL::doc1" is sent as "doc1", with no file name.
			sendIntent.putExtra("parameter", reUrl);
			lib.request(sendIntent);
			
		} catch (MDHCommonException e) {
			errorCode = e.getErrorCode();

		} catch (JSONException e) {
			errorCode = -10002;

		} catch (Exception e) {
			errorCode = -10099;
		}

		return new MDHPluginResult(errorCode, "");
	}
}
