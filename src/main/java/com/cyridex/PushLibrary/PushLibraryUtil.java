/*
 * Collects device, account and settings helpers used around push registration. getMacAddress and
 * getDeviceId produce device identifiers, with the MAC cached in its own preferences file. The
 * set/get pairs persist the server address, user id and app id in the DefaultSetting preferences
 * file, and each getter returns null until its setter has run. Every method is static, and the
 * only state shared between calls lives in SharedPreferences.
 */
package com.cyridex.PushLibrary;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushLibraryUtil {
	/**
	 * Returns the WiFi MAC upper-cased, preferring the copy cached under "MAC" in the MACAddr
	 * preferences. On a cache miss it reads WifiInfo and, if that yields null, switches WiFi on
	 * and polls, which can block the caller for about 15 seconds.
	 */
	public static String getMacAddress(Context context) {
		if(context == null)
		{
			LogUtil.log_d("context null");
		}
		
		SharedPreferences settings = context.getSharedPreferences("MACAddr", Context.MODE_PRIVATE);
		String strMacAddress = settings.getString("MAC", null);
		
		if (strMacAddress != null) {
			// The cache stores the address as read, so upper-casing is applied on each return
			// path.
			return strMacAddress.toUpperCase();
		}
		
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		
		String macAddr = wifiinfo.getMacAddress();
		
		if(macAddr == null)
		{
			// Turns WiFi on so the loop below can read an address; nothing here switches it back
			// off.
			wifiManager.setWifiEnabled(true);
			
			// Retry a limited number of times while WiFi comes up
			int count = 5;			
			// Trace: count starts at 5 and drops once per pass before the check, so there are at
			// most five reads. Each read is followed by a 3 s sleep, even a successful one, and
			// the loop ends at the first non-null read or after the fifth.
			while(true) {
				// The connection info is fetched again each time, as WiFi comes up.
				macAddr = wifiManager.getConnectionInfo().getMacAddress();
				count--;
				LogUtil.log_d("count = " + count);
				
				try 
				{
					Thread.sleep(3000);
				} 
				catch(Exception e) 
				{
					e.printStackTrace();
				}
				
				if(macAddr != null || count == 0) {
					// When all five reads fail macAddr is null, and putString with null removes
					// the key, so the next call repeats the whole retry instead of caching a
					// failure.
					boolean commitret = settings.edit().putString("MAC", macAddr).commit();
					LogUtil.log_d("commit ret = " + commitret);
					
					break;
				}
			}
		}
		
		LogUtil.log_d("MacAddress = " + macAddr);		
		// Null only when every read failed.
		return macAddr != null ? macAddr.toUpperCase() : null;
	}

	/**
	 * Returns Settings.Secure.ANDROID_ID; synchronized although it keeps no state of its own.
	 */
	public synchronized static String getDeviceId(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		LogUtil.log_d("getDeviceId() deviceId : " + deviceId);
		return deviceId;
	}

	public static int getGoogleAccountCount(Context context) {
		AccountManager am = AccountManager.get(context.getApplicationContext());
		// Counts accounts of type com.google; the result is zero when none are on the device.
		Account[] accounts = am.getAccountsByType("com.google");
		
		return accounts.length;
	}
	
	public static boolean getBackgroundDataStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports the background data setting held by ConnectivityManager.
		return cm.getBackgroundDataSetting();
	}

	/**
	 * Posts the email and password as a form body to the ClientLogin endpoint and returns the
	 * first response line minus its first five characters; for example a line "ABCDEtok" yields
	 * "tok". Network and I/O failures propagate to the caller.
	 */
	private static String getAuthToken(String email, String passwd) throws Exception {
		String authtoken = "";

		StringBuffer postDataBuilder = new StringBuffer();
		postDataBuilder.append("accountType=HOSTED_OR_GOOGLE");
		postDataBuilder.append("&Email=" + email);
		postDataBuilder.append("&Passwd=" + passwd);
		postDataBuilder.append("&service=ac2dm");
		postDataBuilder.append("&source=test-1.0");

		byte[] postData = postDataBuilder.toString().getBytes("UTF-8");

		URL url = new URL("https://www.google.com/accounts/ClientLogin");

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestProperty("Content-Length", Integer.toString(postData.length));

		OutputStream out = conn.getOutputStream();
		out.write(postData);
		out.close();

		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

		String authLine = br.readLine();
		authtoken = authLine.substring(5, authLine.length());
		return authtoken;
	}
	
	/**
	 * True when the agent package is found; false is returned only through NameNotFoundException.
	 */
	public static Boolean isInstalledAgent(Context context) {
		PackageManager pm = context.getPackageManager();
		
		try {
			pm.getApplicationInfo(PushLibraryConstant.PUSH_AGENT_PKG, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * commit writes synchronously; this and the other setters share the DefaultSetting file under
	 * the keys ServerAddress, UserCN and AppID.
	 */
	public static void setServerAddress(Context context, String address) {
		SharedPreferences setting = context.getSharedPreferences("DefaultSetting", Context.MODE_PRIVATE);
		setting.edit().putString("ServerAddress", address).commit();
	}

	/**
	 * Returns null until setServerAddress has stored a value.
	 */
	public static String getServerAddress(Context context) {
		SharedPreferences setting = context.getSharedPreferences("DefaultSetting", Context.MODE_PRIVATE);
		return setting.getString("ServerAddress", null);
	}
	
	public static void setUserCN(Context context, String UserCN) {
		SharedPreferences setting = context.getSharedPreferences("DefaultSetting", Context.MODE_PRIVATE);
		setting.edit().putString("UserCN", UserCN).commit();
	}

	public static String getUserCN(Context context) {
		SharedPreferences setting = context.getSharedPreferences("DefaultSetting", Context.MODE_PRIVATE);
		return setting.getString("UserCN", null);
	}

	public static void setAppID(Context context, String AppID) {
		SharedPreferences setting = context.getSharedPreferences("DefaultSetting", Context.MODE_PRIVATE);
		setting.edit().putString("AppID", AppID).commit();
	}

	public static String getAppID(Context context) {
		SharedPreferences setting = context.getSharedPreferences("DefaultSetting", Context.MODE_PRIVATE);
		return setting.getString("AppID", null);
	}

	/**
	 * Formats the current time in the device's default time zone as 14 digits, from four-digit
	 * year down to seconds; the pattern has no text fields, so the locale does not change the
	 * output.
	 */
	public static String getCurrentDate() {
		String date_format = "yyyyMMddHHmmss";
		SimpleDateFormat sdf = new SimpleDateFormat(date_format, Locale.KOREA);
		Date day = new Date();

		return sdf.format(day);
	}
}
