package com.cyridex.PushLibrary;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cyridex.PushLibrary.Data.DataManager;
import com.cyridex.PushLibrary.Data.Polling_PushList;
import com.cyridex.PushLibrary.Data.Push_List;
import com.cyridex.PushLibrary.Listener.PushAppRegistListener;
import com.cyridex.PushLibrary.Listener.PushAppReportListener;
import com.cyridex.PushLibrary.Listener.PushGetConfigListener;
import com.cyridex.PushLibrary.Listener.PushHistoryDetailListener;
import com.cyridex.PushLibrary.Listener.PushHistorylistListener;
import com.cyridex.PushLibrary.Listener.PushPollingMsgListener;
import com.cyridex.PushLibrary.Listener.PushSetConfigListener;
import com.cyridex.PushLibrary.Receiver.PushLibraryRegist;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushLibrary implements PushLibraryListener, PushAppRegistListener{

	private static PushLibrary pushLibrary = new PushLibrary();
	
	private Context context = null;
	private String svrAddress = null;
	private String appId = null;
	private String userCn = null;	
	private String deviceId = null;
	
	private PushAppRegistListener registlistener;
	private PushAppReportListener reportlistener;
	private PushHistorylistListener hislistlistener;
	private PushHistoryDetailListener hisdetaillistener;
	private PushPollingMsgListener pollingmsglistener;
	private PushGetConfigListener getcfglistener;
	private PushSetConfigListener setcfglistener;
	
	Class<?> dialogClass;
	private String dialogClassName;
	
	public static PushLibrary getInstance() {
		return pushLibrary;
	}

	/**
	 * 에이전트에 앱 식별용으로 전달할 PendingIntent 생성
	 * */
	private static PendingIntent createAppData(Context context) {
		Intent appIntent = new Intent();
		appIntent.setPackage(context.getPackageName());
		// Request code 0 and an empty intent carrying only the package name mean every call yields
		// an equivalent PendingIntent; the agent can use it to learn which app sent the request.
		// FLAG_IMMUTABLE stops the receiver from altering it.
		return PendingIntent.getBroadcast(context, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * 에이전트 설치 확인
	 * */
	private boolean checkAgent(Context context){
		//Agent가 없으면 미설치 안내
		if(!PushLibraryUtil.isInstalledAgent(context)){
			Toast.makeText(context, "Push Agent가 설치되지 않았습니다.", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * 에이전트 기동
	 * */
	private boolean wakeUpAgent(Context context){
		try {
			if(!checkAgent(context)) return false;
			Intent callagentIntent = new Intent(PushLibraryConstant.LOCAL_PUSH_AGENTALIVE_INTENT);
			callagentIntent.putExtra("APP_DATA", createAppData(context));
			callagentIntent.putExtra("PKG", context.getPackageName());
			// Without FLAG_INCLUDE_STOPPED_PACKAGES the broadcast is not delivered to an agent app
			// that has never been launched or was force-stopped.
			callagentIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			// Targeting the agent package makes this an explicit broadcast, so only that package
			// receives it.
			callagentIntent.setPackage(PushLibraryConstant.PUSH_AGENT_PKG);
			context.sendBroadcast(callagentIntent);
			return true;
		} catch (Exception e) {
			LogUtil.errorLog(e);
		}
		return false;	
	}
	

	/**
	 * Setting Context
	 * @param context 사용하고있는 context를 저장합니다.
	 */
	public void setContext(Context context){
		this.context = context;
	}
	
	/**
	 * PushLibrary 설정 값 설정
	 * @param context : Android context
	 * @param ip_address : PNS Push 서비스 서버 주소(IP+Port)
	 * @param appid : App 별 고유 id
	 * @param macAddress 사용하지 않습니다
	 * @result 1400:설정 완료, 1401:context null, 1402:server null, 1403:appid null, 1404:Device ID get fail, 1405:agent fail
	 */
	public int setStart(Context context, String ip_address, String appid, String macAddress) {
		return setStart_(context, ip_address, appid);
	}
	
	/**
	 * PushLibrary 설정 값 설정
	 * @param context : Android context
	 * @param ip_address : PNS Push 서비스 서버 주소(IP+Port)
	 * @param appid : App 별 고유 id
	 * @result 1400:설정 완료, 1401:context null, 1402:server null, 1403:appid null, 1404:Device ID get fail, 1405:agent fail
	 */
	public int setStart(Context context, String ip_address, String appid) {
		return setStart_(context, ip_address, appid);
	}
	
	/**
	 * The agent check runs before the null checks, so a null context with no agent reported as
	 * 1405 rather than 1401; on success, fields set before a later failing check keep their new
	 * values.
	 */
	private int setStart_(Context context, String ip_address, String appid) {
		
		if(!wakeUpAgent(context)){
			return 1405;
		}
		
		if(context == null)
			return 1401;
		else
			this.context = context;
		
		if(ip_address == null)
			return 1402;
		else
			this.svrAddress = ip_address;
		
		if(appid == null)
			return 1403;
		else
			this.appId = appid;
		
		// The device id is read fresh here and cached for the history and polling requests, which
		// pass this field rather than calling getDeviceId again.
		deviceId = PushLibraryUtil.getDeviceId(context);
		if(deviceId == null)
			return 1404;
		
		return 1400;
	}

	
	public Context getContext() {
		return this.context;
	}
	public void setDialogClass(Class<?> dialogClass) {
		this.dialogClass = dialogClass;
	}
	
	public Class<?> getDialogClass() {
		return dialogClass;
	}
	
	public void setDialogClassName(String dialogClassName) {
		this.dialogClassName = dialogClassName;
	}
	
	public String getDialogClassName() {
		return dialogClassName;
	}
	
	public String getSvrAddress() {
		return this.svrAddress;
	}
	
	public String getUserCn() {
		return this.userCn;
	}
	
	public String getAppId() {
		return this.appId;
	}
	
	public PushSetConfigListener getConfigSetListener(){
		return this.setcfglistener;
	}
	
	public PushGetConfigListener getConfigGetListener(){
		return this.getcfglistener;
	}
	
	
	
	/**
	 * GCM 서비스 등록
	 * @param context : Android context
	 * @param sender_id : GCM 서비스 sender id
	 */
	@Deprecated
	private boolean GCMAppRegist(Context context, String sender_id) {
       
        try {
        	//Sender ID가 없으면 return
        	if(sender_id == null) return false;
        	//e-mail 형태면 return
        	if(sender_id.contains("@")) return false;       			
        	
            Intent regIntent = new Intent(PushLibraryConstant.GCM_APP_REGISTER);
            regIntent.putExtra(PushLibraryConstant.GCM_APP, createAppData(context));
            regIntent.putExtra(PushLibraryConstant.GCM_SENDER, sender_id);
            context.startService(regIntent);
            return true;
        } catch (Exception e) {           
        	LogUtil.errorLog(e);
        	return false;
        }
	}

	/**
	 * LocalPush Agent 서비스 등록
	 * @param context : Android context
	 * @param userCn : 사용자 ID (CP_USER_ID)
	 */
	private int LocalAppRegist(Context context, String userCn) {
		
		try{			
			if(!checkAgent(context)) return 1405;
			if(appId == null) return 1403;
			if(svrAddress == null) return 1402;
			
        	Intent regIntent = new Intent(PushLibraryConstant.LOCAL_PUSH_REGISTRATION_INTENT);
            regIntent.putExtra("APP_DATA", createAppData(context));
            regIntent.putExtra("APP_ID", appId);
            regIntent.putExtra("SVR_ADD", svrAddress);
            regIntent.putExtra("CP_USER_ID", userCn);
            regIntent.putExtra("PACKAGE_NAME", context.getPackageName());
            regIntent.setPackage(PushLibraryConstant.PUSH_AGENT_PKG);
            context.sendBroadcast(regIntent);            	
	        
	        return 1400;
		} catch (Exception e) {
			LogUtil.errorLog(e);
		}
		return 1499;
	}
	

	/**
	 * PNS Push 서비스 등록
	 * @param listener : 결과값 전달받을 Listener
	 * @param cpUserId : 사용자를 구분할 수 있는 userID
	 * @param senderId : 사용하지 않습니다
	 */
	public boolean AppRegist(PushAppRegistListener listener, String cpUserId, String senderId){
		// Returns true whenever the listener was stored; the 1400 to 1499 result of LocalAppRegist
		// is discarded, so a missing agent, appId or server address is not reported here.
		try 
		{
			PushLibraryRegist.getInstance().setListener(listener);
			registlistener = listener;
			userCn = cpUserId;
			
	     	LocalAppRegist(context, cpUserId);
	     	
			return true;
					
		} catch (Exception e) {
			return false;
		}
	}
	
	
	/**
	 * Push 에이전트 정보 받아오기
	 * @param listener : 결과값 전달받을 Listener
	 */
	public int GetPushConfig(PushGetConfigListener listener)
	{	
		try{
			
			if(!checkAgent(context)) return 1405;
			if(appId == null) return 1403;
			if(svrAddress == null) return 1402;
			
			getcfglistener = listener;
	        Intent configGettingIntent = new Intent(PushLibraryConstant.LOCAL_PUSH_CONFIGGET_INTENT);
	        configGettingIntent.putExtra("APP_DATA", createAppData(context));
	        configGettingIntent.putExtra("APP_ID", appId);
	        configGettingIntent.putExtra("SVR_ADD", svrAddress);
	        configGettingIntent.putExtra("PACKAGE_NAME", context.getPackageName());
	        configGettingIntent.setPackage(PushLibraryConstant.PUSH_AGENT_PKG);
	        context.sendBroadcast(configGettingIntent);                   
	        
	        return 1400;
	
			
				
		}catch (Exception e) {
			LogUtil.errorLog(e);
		}
		return 1499;
	}
	
	/**
	 * Push 에이전트 설정값 설정하기
	 * @param listener : 결과값 전달받을 Listener
	 * @param pushYN : Y or N
	 * @param popupYN : Y or N
	 * @param indicatorYN : Y or N, 현재 지원하지 않음(N값 넣어주세요)
	 * @param cpuserId : 사용자 ID
	 * @param pushStartTime : 수신 대기 시작 시간
	 * @param pushEndTime : 수신 대기 종료 시간
	 */
	public int SetPushConfig(PushSetConfigListener listener, String pushYN, String popupYN, String indicatorYN, String cpuserId, String pushStartTime, String pushEndTime)
	{	
		 // Only "Y" is kept for the Y/N flags; null or any other value, lowercase "y" included, is
		 // sent as "N".
		 try{
			 
			 if(!checkAgent(context)) return 1405;
			 if(appId == null) return 1403;
			 if(svrAddress == null) return 1402;

			 setcfglistener = listener;
			 
			 Intent configSettingIntent = new Intent(PushLibraryConstant.LOCAL_PUSH_CONFIGSET_INTENT);
			 configSettingIntent.putExtra("APP_DATA", createAppData(context));
			 configSettingIntent.putExtra("APP_ID", appId);
			 configSettingIntent.putExtra("SVR_ADD", svrAddress);
			 
			 //Y, N 만 허용
			 if(!"Y".equals(pushYN)) pushYN = "N";
			 configSettingIntent.putExtra("PUSH_YN", pushYN);
			 //LED 기능은 막아 놓음
			 indicatorYN = "N";
			 configSettingIntent.putExtra("INDICATOR_YN", indicatorYN);
			 
			 if(!"Y".equals(popupYN)) popupYN = "N";
			 configSettingIntent.putExtra("POPUP_YN", popupYN);
			 
			 configSettingIntent.putExtra("PUSH_STIME", pushStartTime);
			 configSettingIntent.putExtra("PUSH_ETIME", pushEndTime);
			 configSettingIntent.putExtra("PACKAGE_NAME", context.getPackageName());
			 configSettingIntent.putExtra("CP_USER_ID",cpuserId);
			 configSettingIntent.setPackage(PushLibraryConstant.PUSH_AGENT_PKG);
			 context.sendBroadcast(configSettingIntent);    
	        
	        return 1400;
				
		}catch (Exception e) {
			LogUtil.errorLog(e);
		}
		return 1499;
	}

	/**
	 * Push 에이전트 설정값 설정하기
	 * @param listener : 결과값 전달받을 Listener
	 * @param pushYN : Y or N
	 * @param pushStartTime : 수신 대기 시작 시간
	 * @param pushEndTime : 수신 대기 종료 시간
	 */
	public int SetPushConfig(PushSetConfigListener listener, String pushYN, String pushStartTime, String pushEndTime)
	{	
		 try{
			 
			 if(!checkAgent(context)) return 1405;
			 if(appId == null) return 1403;
			 if(svrAddress == null) return 1402;
			
			 setcfglistener = listener;
			 
			 Intent configSettingIntent = new Intent(PushLibraryConstant.LOCAL_PUSH_CONFIGSET_INTENT);
			 configSettingIntent.putExtra("APP_DATA", createAppData(context));
			 configSettingIntent.putExtra("APP_ID", appId);
			 configSettingIntent.putExtra("SVR_ADD", svrAddress);
			 
			 //Y, N 만 허용
			 if(!"Y".equals(pushYN)) pushYN = "N";
			 configSettingIntent.putExtra("PUSH_YN", pushYN);
			 //LED 기능은 막아 놓음
			 String indicatorYN = "N";
			 configSettingIntent.putExtra("INDICATOR_YN", indicatorYN);
			 
			 //팝업 부가기능은 막음
			 String popupYN = "N";
			 configSettingIntent.putExtra("POPUP_YN", popupYN);
			 
			 configSettingIntent.putExtra("PUSH_STIME", pushStartTime);
			 configSettingIntent.putExtra("PUSH_ETIME", pushEndTime);
			 configSettingIntent.putExtra("PACKAGE_NAME", context.getPackageName());
			 configSettingIntent.putExtra("CP_USER_ID","");
			 configSettingIntent.setPackage(PushLibraryConstant.PUSH_AGENT_PKG);
			 context.sendBroadcast(configSettingIntent);    
	        
	        return 1400;
				
		}catch (Exception e) {
			LogUtil.errorLog(e);
		}
		return 1499;
	}
	

	/**
	 * 메세지 전송 요청 파라메터 설정 및 서버로 Request
	 * @param context 설정한 context
	 * @param cpid CP ID
	 * @param authkey 인증 키
	 * @param pushid 	푸시 아이디
	 * @param pushidtype 	푸시 아이디 타입
	 * @param message 	서버로 보낼 메세지
	 * @param alertMessage 	알림창 수신할 때 보여질 메세지
	 * @return 1400:전송 요청 성공, 1401:context null, 1405:agent not install
	 */
	public int requestPushMessage(Context context, String cpid, String authkey, String pushid, String pushidtype, String message, String alertMessage) {
		if(context == null) 
			return 1401;
		else this.context = context;
		
		if(!checkAgent(context))
			return 1405;
		
		// Falls back to the stored appid when setStart was never called with one.
		if(this.appId == null)
			this.appId = DataManager.getInstance().getAppid(context);
			
		String parameter = PushLibraryService.sendPushMessage(cpid, appId, authkey, pushid, pushidtype, "N", message, alertMessage);
		
		new AsyncHttpClient(context,this,parameter,PushLibraryConstant.SERVICE_PUSHREQUEST).execute();
		
		return 1400;
		
	}

	/**
	 * 푸시 수신 완료 후 결과값 전송
	 * @param listener : 결과값 전달받을 Listener
	 * @param reqid : Push 수신이 완료된 request_id 값
	 * @param rtpush : Push 수신 결과
	 */
	public int AppPushReport(PushAppReportListener listener, String reqid, String rtpush){
		
		if(!checkAgent(context)) return 1405;
		reportlistener = listener;

		if(appId == null)
			appId = DataManager.getInstance().getAppid(context);	
		
		// The device id is looked up again here instead of using the field cached by setStart.
		String parameter = PushLibraryService.AppPushReport(appId, getInstance().getDeviceId(context), reqid, rtpush);
		
		new AsyncHttpClient(context,this,parameter,PushLibraryConstant.SERVICE_APPPUSHREPORT).execute();
		
		return 1400;

	}
	
	/**
	 * 푸시 수신 이력 리스트 받아오기
	 * @param listener : 결과값 전달받을 Listener
	 * @param reqindex : 리스트 시작할 번호
	 * @param reqtype : 이력 보기 방법
	 * @param count : 이력 받을 개수
	 */
	public int GetPushHistoryList(PushHistorylistListener listener, String reqindex,String reqtype, String count)
	{
		
		if(!checkAgent(context)) return 1405;
		
		// Unlike the other requests, the listener is stored before the appId check, so it is
		// replaced even when 1403 is returned.
		hislistlistener = listener;
		
		if(appId == null) return 1403;
		
		// deviceId is only filled by setStart; without it the request carries null.
		String parameter = PushLibraryService.GetPushHistoryList(appId, deviceId, reqindex, reqtype, count);
		
		new AsyncHttpClient(context,this,parameter,PushLibraryConstant.SERVICE_GETPUSHHISTORYLIST).execute();	
		
		return 1400;
		
	}
	
	/**
	 * 푸시 수신 이력 상세 보기
	 * @param listener : 결과값 전달받을 Listener
	 * @param requestid : 수신 완료된 request_id 값
	 */
	public int GetPushHistoryDetail(PushHistoryDetailListener listener, String requestid)
	{
		
		if(!checkAgent(context)) return 1405;
		if(appId == null) return 1403;
		
		hisdetaillistener = listener;
		String parameter = PushLibraryService.GetPushHistoryDetail(appId, deviceId, requestid);		
		new AsyncHttpClient(context,this,parameter,PushLibraryConstant.SERVICE_GETPUSHHISTORYDETAIL).execute();
		
		return 1400;
	
	}
	
	
	/**
	 * 폴링 메세지 받아오기
	 * @param listener : 결과값 전달받을 Listener
	 * @param reqtype : 이력 보기 방법
	 * @param count : 수신 이력 항목 개수
	 */
	public int GetPollingMessage(PushPollingMsgListener listener, String reqtype, String count)
	{
		
		if(!checkAgent(context)) return 1405;
		if(appId == null) return 1403;
		
		pollingmsglistener = listener;
				
		String parameter = PushLibraryService.AppPushPoling(appId, deviceId, reqtype, count);		
		new AsyncHttpClient(context,this,parameter,PushLibraryConstant.SERVICE_APPPUSHPOLLING).execute();
		
		return 1400;

	}
	

	@Override
	public void didResult(String result, String serviceName) {
		LogUtil.log_d("didResult = " + result);
		JSONObject jsonObject=null;
		Bundle bundle = new Bundle();
		
		try {
			jsonObject = new JSONObject(result);
			String rtCode = jsonObject.getString("RT");
			String rt_msg = jsonObject.getString("RT_MSG");
			bundle.putString("RT", rtCode);
			bundle.putString("RT_MSG", rt_msg);
			
			
		if(registlistener != null && serviceName.equals(PushLibraryConstant.SERVICE_APPREGISTRATION))
	    		registlistener.didRegistResult(bundle);
		else if(reportlistener != null && serviceName.equals(PushLibraryConstant.SERVICE_APPPUSHREPORT))
			reportlistener.didPushReportResult(bundle);
		else if(getcfglistener != null && serviceName.equals(PushLibraryConstant.SERVICE_GETPUSHCONFIG))
		{
			
			// Extra fields are copied only on RT "0000"; getString throws rather than returning
			// null for a missing key, so a missing field ends in the catch block.
			if(rtCode != null && rtCode.equals("0000"))
			{
				if(jsonObject.getString("PUSH_YN") != null)
				{	
					bundle.putString("PUSH_YN", jsonObject.getString("PUSH_YN"));
					bundle.putString("PUSH_STIME", jsonObject.getString("PUSH_STIME"));
					bundle.putString("PUSH_ETIME", jsonObject.getString("PUSH_ETIME"));
				}
			}
			
			getcfglistener.didGetConfigResult(bundle);
		}
		else if(setcfglistener != null && serviceName.equals(PushLibraryConstant.SERVICE_SETPUSHCONFIG))
	    		setcfglistener.didSetConfigResult(bundle);
		else if(hisdetaillistener != null && serviceName.equals(PushLibraryConstant.SERVICE_GETPUSHHISTORYDETAIL))
		{
			
			if(rtCode != null && rtCode.equals("0000"))
			{
				if(jsonObject.getString("REQUEST_DATE") != null)
				{	
					bundle.putString("REQUEST_DATE", jsonObject.getString("REQUEST_DATE"));
					bundle.putString("END_DATE", jsonObject.getString("END_DATE"));
					bundle.putString("REQUEST_RT", jsonObject.getString("REQUEST_RT"));
					bundle.putString("ALERT", jsonObject.getString("ALERT"));
					bundle.putString("MESSAGE", jsonObject.getString("MESSAGE"));					
				}
			}
			hisdetaillistener.didHistoryDetailResult(bundle);
		}
		else if(hislistlistener != null && serviceName.equals(PushLibraryConstant.SERVICE_GETPUSHHISTORYLIST))
			hislistlistener.didHistorylistResult(bundle, parseJSONPushList(result));
		else if(pollingmsglistener != null && serviceName.equals(PushLibraryConstant.SERVICE_APPPUSHPOLLING))
	    		pollingmsglistener.didPollingMsgResult(bundle, parseJSONPollingList(result));
	    		
	    } catch (JSONException e) {
	    	LogUtil.errorLog(e);
	    	if(getcfglistener != null && serviceName.equals(PushLibraryConstant.SERVICE_GETPUSHCONFIG))
					getcfglistener.didGetConfigResult(bundle);
	    	else if(hisdetaillistener != null && serviceName.equals(PushLibraryConstant.SERVICE_GETPUSHHISTORYDETAIL))
	    		hisdetaillistener.didHistoryDetailResult(bundle);
	    	else
	    		didFail(result, serviceName);
		}
		
		


	}

	@Override
	public void didFail(String result, String serviceName) {
		
		if(result == null) result = "null";
		
		JSONObject jsonObject=null;
		Bundle bundle = new Bundle();
		
		try {			
			jsonObject = new JSONObject(result);  
	        String rt = jsonObject.getString("RT");
	        String rt_msg = jsonObject.getString("RT_MSG");
	        bundle.putString("RT", rt);
	        bundle.putString("RT_MSG", rt_msg);	        
	    	
		} catch (JSONException e) {
			LogUtil.errorLog(e);
		}
        
		//서비스 응답 결과를 앱에게 알려주기
		if(registlistener != null && serviceName.equals(PushLibraryConstant.SERVICE_APPREGISTRATION)){
			// Explicit null token so didRegistResult sees a failed registration.
			bundle.putString("RegistrationId", null);
			registlistener.didRegistResult(bundle);
		}
		else if(reportlistener != null && serviceName.equals(PushLibraryConstant.SERVICE_APPPUSHREPORT)){
			LogUtil.log_e("PushLibrary REPORT = " + result);
			reportlistener.didPushReportResult(bundle);
		}
		else if(getcfglistener != null && serviceName.equals(PushLibraryConstant.SERVICE_GETPUSHCONFIG))
	    		getcfglistener.didGetConfigResult(bundle);
		else if(setcfglistener != null && serviceName.equals(PushLibraryConstant.SERVICE_SETPUSHCONFIG))
	    		setcfglistener.didSetConfigResult(bundle);
		else if(hisdetaillistener != null && serviceName.equals(PushLibraryConstant.SERVICE_GETPUSHHISTORYDETAIL))
	    		hisdetaillistener.didHistoryDetailResult(bundle);
		else if(hislistlistener != null && serviceName.equals(PushLibraryConstant.SERVICE_GETPUSHHISTORYLIST))
			hislistlistener.didHistorylistResult(bundle, null);
		else if(pollingmsglistener != null && serviceName.equals(PushLibraryConstant.SERVICE_APPPUSHPOLLING))
	    		pollingmsglistener.didPollingMsgResult(bundle, null);
		else
		{
			LogUtil.log_e("Listener is NULL");
		}
		
	}

 	/**
 	 * Returns the items parsed before any malformed entry; an error stops the loop and keeps what
 	 * was added so far. The null check never triggers because getString throws on a missing key.
 	 */
 	ArrayList<Push_List> parseJSONPushList(String resultData)
 	{
 		ArrayList<Push_List> plist = new ArrayList<Push_List>();
 		String resultString = null;
 		JSONObject jsonObj = null;
 		try {
 			
 			jsonObj = new JSONObject(resultData);  
 			
 			if(jsonObj.getString("PUSH_LIST") == null)
 				return null;
 			
 			resultString = jsonObj.getString("PUSH_LIST");
 			 			
 			JSONArray jsonArr = new JSONArray(resultString);
 			for(int i =0;i<jsonArr.length();i++)
 			{
 				JSONObject object = jsonArr.getJSONObject(i); 			
 	 			Push_List pushlist = new Push_List();
 				
 	 			pushlist.setRequestId(object.getString("REQUEST_ID"));
 				pushlist.setReqDate(object.getString("REQUEST_DATE"));
 				pushlist.setEndDate(object.getString("END_DATE"));	
 				pushlist.setRequestRT(object.getString("REQUEST_RT"));
 				plist.add(pushlist);
 			}
 		} catch (JSONException e) {
 			LogUtil.errorLog(e);
 		}
 		return plist;

 	}
 	
 	/**
 	 * Same parsing rules as parseJSONPushList, with ALERT and MESSAGE also required per item.
 	 */
 	ArrayList<Polling_PushList> parseJSONPollingList(String resultData)
 	{
 		ArrayList<Polling_PushList> plist = new ArrayList<Polling_PushList>();
 		String resultString = null;
 		JSONObject jsonObj = null;
 		try {
 			
 			jsonObj = new JSONObject(resultData);  
 			
 			if(jsonObj.getString("PUSH_LIST") == null)
 				return null;
 			
 			resultString = jsonObj.getString("PUSH_LIST");
 			 			
 			JSONArray jsonArr = new JSONArray(resultString);
 			for(int i =0;i<jsonArr.length();i++)
 			{
 				JSONObject object = jsonArr.getJSONObject(i); 			
 				Polling_PushList pushlist = new Polling_PushList();
 				 			 		
 				pushlist.setRequest_Id(object.getString("REQUEST_ID"));
 				pushlist.setReq_Date(object.getString("REQUEST_DATE"));
 				pushlist.setEnd_Date(object.getString("END_DATE"));	
 				pushlist.setRequest_RT(object.getString("REQUEST_RT"));
 				pushlist.setAlert(object.getString("ALERT"));
 				pushlist.setMessage(object.getString("MESSAGE"));
 				plist.add(pushlist);
 			}
 		} catch (JSONException e) {
 			LogUtil.errorLog(e);
 		}
 		return plist;

 	}
 	
	public String getDeviceId(Context _context){
		return PushLibraryUtil.getDeviceId(_context);
	}

	/**
	 * Only in PUSH_MODE_GCM, and only with a token and RT "0000", is the token forwarded to the
	 * server as "AppRegist"; rtCode must be non-null when a token is present.
	 */
	@Override
	public void didRegistResult(Bundle resultData) {
		
		String rtCode = resultData.getString("RT");
		String pushtoken = resultData.getString("RegistrationId");
		
		if(PushLibraryConstant.PUSH_MODE == PushLibraryConstant.PUSH_MODE_GCM)
		{
			if(pushtoken == null || !rtCode.equals("0000")) 
	    		return;
			
			String parameter = PushLibraryService.AppRegistration(appId, deviceId, userCn, pushtoken);		
			new AsyncHttpClient(context,this,parameter,PushLibraryConstant.SERVICE_APPREGISTRATION).execute();
		}
	}

}
