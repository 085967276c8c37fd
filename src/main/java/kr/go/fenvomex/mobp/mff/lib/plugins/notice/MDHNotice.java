/*
 * Exposes static helpers for listing, reading, saving, modifying and removing notices. Each one
 * builds a JSON object whose "subService" names the operation and hands its string to a new
 * NoticePlugin bound to the caller's success and error callbacks. The broker's response reaches
 * those callbacks asynchronously. JSON or dispatch exceptions are only logged, and the -10099 that
 * request() returns on failure is ignored, so neither callback fires in that case.
 */
package kr.go.fenvomex.mobp.mff.lib.plugins.notice;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MDHNotice extends NewMDHPlugin{

	private static final String TAG = MDHNotice.class.getSimpleName();

	/**
	 * These values select the operation on the notice service: list, detail, save, modify and
	 * remove.
	 */
	public static final String NTC_LIST_SERVICE = "CMM_CPNT_NTC_LIST";
	public static final String NTC_DETAIL_SERVICE = "CMM_CPNT_NTC_DETAIL";
	public static final String NTC_SAVE_SERVICE = "CMM_CPNT_NTC_SAVE";
	public static final String NTC_MODIFY_SERVICE = "CMM_CPNT_NTC_MODIFY";
	public static final String NTC_REMOVE_SERVICE = "CMM_CPNT_NTC_REMOVE";
	
	/**
	 * Paging and search values travel as strings exactly as given. A null argument leaves its key
	 * out of the JSON, because JSONObject.put with a null value removes the mapping.
	 */
	public static void getNoticeList(Context c , MDHNoticeSuccessCallback successCallback , MDHNoticeErrorCallback errorCallback, String pageIndex, String searchCnd, String searchWrd) {
		LogUtil.log_d(TAG,"getNoticeList args :: "+searchCnd);

		try {
			
			JSONObject jsonObj = new JSONObject();
	        
			jsonObj.put("subService", NTC_LIST_SERVICE);
			jsonObj.put("pageIndex", pageIndex);
			jsonObj.put("searchCnd", searchCnd);
			jsonObj.put("searchWrd", searchWrd);
	        LogUtil.log_d(TAG,"getNoticeList jsonObj :: "+jsonObj.toString());
	        
	        NoticePlugin noticePlugin = new NoticePlugin(c, successCallback,errorCallback); 
	        noticePlugin.request( jsonObj.toString());
		}
		catch(JSONException e) {
			 LogUtil.errorLog(TAG, e);
		}
		catch (Exception e2) {
			 LogUtil.errorLog(TAG, e2);
		}
	}
	
	/**
	 * Fetches one notice by its nttId, which is the only field sent besides subService.
	 */
	public static void getNoticeDetail(Context c , MDHNoticeSuccessCallback successCallback , MDHNoticeErrorCallback errorCallback, String nttId) {
		LogUtil.log_d(TAG,"getNoticeDetail args :: "+nttId);

		try {
			
			JSONObject jsonObj = new JSONObject();
	        
			jsonObj.put("subService", NTC_DETAIL_SERVICE);
			jsonObj.put("nttId", nttId);
	        LogUtil.log_d(TAG,"getNoticeDetail jsonObj :: "+jsonObj.toString());
	        
	        NoticePlugin noticePlugin = new NoticePlugin(c, successCallback,errorCallback); 
	        noticePlugin.request( jsonObj.toString());
		}
		catch(JSONException e) {
			 LogUtil.errorLog(TAG, e);
		}
		catch (Exception e2) {
			 LogUtil.errorLog(TAG, e2);
		}
	}
	
	/**
	 * Sends the new notice's nttSj, nttCn and filePath. With no attachment, a null filePath drops
	 * that key from the JSON.
	 */
	public static void noticeRegist(Context c , MDHNoticeSuccessCallback successCallback , MDHNoticeErrorCallback errorCallback, String nttSj, String nttCn,String filePath) {
		LogUtil.log_d(TAG,"noticeRegist nttSj :: "+nttSj+",nttCn : "+nttCn);

		try {
			
			JSONObject jsonObj = new JSONObject();
	        
			jsonObj.put("subService", NTC_SAVE_SERVICE);
			jsonObj.put("nttSj", nttSj);
			jsonObj.put("nttCn", nttCn);
			jsonObj.put("filePath", filePath);
	        LogUtil.log_d(TAG,"noticeRegist jsonObj :: "+jsonObj.toString());
	        
	        NoticePlugin noticePlugin = new NoticePlugin(c, successCallback,errorCallback); 
	        noticePlugin.request( jsonObj.toString());
		}
		catch(JSONException e) {
			 LogUtil.errorLog(TAG, e);
		}
		catch (Exception e2) {
			 LogUtil.errorLog(TAG, e2);
		}
	}
	/**
	 * Sends the same fields as noticeRegist plus the nttId of the notice to modify, under the
	 * modify subService.
	 */
	public static void noticeEdit(Context c , MDHNoticeSuccessCallback successCallback , MDHNoticeErrorCallback errorCallback, String nttSj, String nttCn, String nttId,String filePath) {
		LogUtil.log_d(TAG,"noticeEdit nttSj :: "+nttSj+",nttCn : "+nttCn+", nttId : "+nttId);

		try {
			
			JSONObject jsonObj = new JSONObject();
	        
			jsonObj.put("subService", NTC_MODIFY_SERVICE);
			jsonObj.put("nttSj", nttSj);
			jsonObj.put("nttCn", nttCn);
			jsonObj.put("nttId", nttId);
			jsonObj.put("filePath", filePath);
	        LogUtil.log_d(TAG,"noticeEdit jsonObj :: "+jsonObj.toString());
	        
	        NoticePlugin noticePlugin = new NoticePlugin(c, successCallback,errorCallback); 
	        noticePlugin.request( jsonObj.toString());
		}
		catch(JSONException e) {
			 LogUtil.errorLog(TAG, e);
		}
		catch (Exception e2) {
			 LogUtil.errorLog(TAG, e2);
		}
	}
	
	/**
	 * Removes the notice identified by nttId, using the same dispatch path as getNoticeDetail but
	 * a different subService.
	 */
	public static void noticeDelete(Context c , MDHNoticeSuccessCallback successCallback , MDHNoticeErrorCallback errorCallback, String nttId) {
		LogUtil.log_d(TAG,"noticeDelete nttId :: "+nttId);

		try {
			
			JSONObject jsonObj = new JSONObject();
	        
			jsonObj.put("subService", NTC_REMOVE_SERVICE);
			jsonObj.put("nttId", nttId);
	        LogUtil.log_d(TAG,"noticeDelete jsonObj :: "+jsonObj.toString());
	        
	        // Each helper makes its own NoticePlugin, so concurrent calls keep separate callbacks.
	        NoticePlugin noticePlugin = new NoticePlugin(c, successCallback,errorCallback); 
	        noticePlugin.request( jsonObj.toString());
		}
		catch(JSONException e) {
			 LogUtil.errorLog(TAG, e);
		}
		catch (Exception e2) {
			 LogUtil.errorLog(TAG, e2);
		}
	}
	
	@Override
	public MDHPluginResult getVersions() {
		return null;
	}
	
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
	 * Receives result code 0 and the broker's data when the response succeeds.
	 */
	public interface MDHNoticeSuccessCallback {
		
	    /**
	     * Called when the notice request succeeds.
	     */
	    abstract public void onNoticeSuccess(int resultCode,String resultData);
	    
	}
	
	/**
	 * Receives any nonzero result code together with the broker's data.
	 */
	public interface MDHNoticeErrorCallback {
		
	    /**
	     * Called when the notice request fails.
	     */
	    abstract public void onNoticeError(int resultCode,String resultData);
	    
	}
}
