package com.lansabex.mobile.servicebrokerLib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.lansabex.mobile.servicebrokerLib.aidl.IRemoteService;
import com.lansabex.mobile.servicebrokerLib.aidl.IRemoteServiceCallback;
import com.lansabex.mobile.servicebrokerLib.aidl.IRemoteServiceExitCallback;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseExitListener;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.Queue;

import kr.go.fenvomex.mobp.mff.lib.MFFJni;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;
import kr.go.fenvomex.mobp.mff.lib.util.ParcelFileDescriptorUtil;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ServiceBrokerLib
{
	private static final String 	TAG = ServiceBrokerLib.class.getSimpleName();
	

	/**
	 * 60초 * 1000ms
	 */
	private static final int		SERVICE_TIMEOUT_INTERVAL = 60 * 1000;


	/**
	 * 서비스ID
	 */
	public static final String		SERVICE_DOCUMENT = "document";
	
	/**
	 *  파일업로드 서비스 ID  ==> 오프라인 저장용 ( action 받음 )
	 */
	public static final String		SERVICE_UPLOAD = "upload";
	
	/**
	 *  파일업로드 서비스 ID  ==> 오프라인 저장용 ( action 안 받음 )
	 */
	public static final String		SERVICE_UPLOAD2 = "upload2";
	
	/**
	 *  파일다운로드 서비스 ID, ==> 오프라인 저장용
	 */
	public static final String		SERVICE_DOWNLOAD = "download";
	
	/**
	 *  단말정보 서비스 ID, ==>단말정보 조회용
	 */
	public static final String		SERVICE_GET_INFO = "getInfo";
	
	/**
	 *  문서 ZIP 서비스 ID, ==>파일다운로드 & UNZIP용
	 */
	public static final String	SERVICE_ZIP_LIST = "ziplist";

	
	/**
	 * 단독 메일 뷰어 ( 메일 안읽음 리스트  "SMM0300L03" 메일 읽기 "SMM0303V03" 등 )
	 */
	public static final String	SERVICE_MAIL_READ = "GUIDE_APP_MAIL_READ";

	/**
	 * vpn auto login 요청
	 */
	public static final String SERVICE_VPN_REWAIT = "vpn_rewait";
	
	
	/**
	 * 파일 다운로드, uri 리턴
	 */
	public static final String SERVICE_DOWNLOAD_V2 = "download_v2";
	
	/**
	 * 파일 업로드 , uri 리턴
	 */
	public static final String SERVICE_UPLOAD_V2 = "upload_v2";

	/**
	 * intent 데이터 get 시 key값 (서비스ID)
	 */
	public static final String 	PARAM_CODE = "sCode";
	
	/**
	 * intent 데이터 get 시 key값(SERVICE_DOWNLOAD_V2 호출시 필요한 data )
	 */
	public static final String 	PARAM_DOWNLOAD_URL = "download_url";
	public static final String 	PARAM_DOWNLOAD_FILE_PATH = "filePath";

	
	/**
	 * intent 데이터 get 시 key값(SERVICE_UPLOAD_V2 호출시 필요한 data )
	 */
	public static final String 	PARAM_UPLOAD_URL = "upload_url";
	public static final String 	PARAM_UPLOAD_FILE_PATH = "filePath";
	
	


	/**
	 * 연결 실패시 리턴값
	 */
	private static final String 		REQUEST_FAIL = "-1004";


	/**
	 * ServiceBroker와 바인딩하기 위한 Action
	 */
	private static final String INTENT_ACTION_HTTPDATA = "kr.go.fenvomex.mobp.mff.HTTPDATA";
	/**
	 * 서비스 브로커 연결 클래스
	 */
	private IRemoteService mRS = null;

	/**
	 * 세션 체크를 위한 Context
	 */
	private Context mContext;
	/**
	 * serviceBroker 수행결과 전달을 위한 listener
	 */
	private ResponseListener mResponseListener;
	private ResponseExitListener mResponseExitListener;
	/**
	 * 요청하려는 타임아웃 타임
	 */
	private int mTimeoutInterval = 3 * 60 * 1000;
	private long mSvcTaskStartTime = 0;

	/**
	 * 참조할 서비스ID
	 */
	private String mServiceID = "";

	/**
	 * 전송될 dataType
	 */
	private String mDataType = "";

	/**
	 * 전송될 파라메터
	 */
	private String mParameter = "";

	/**
	 * 첨부파일 전체 path 명
	 */
	private String mFilePath = "";

	/**
	 * 파일명
	 */
	private String mFileName = "";

	/**
	 * 파일 URL
	 */
	private String mFileURL = "";

	/**
	 * IP Address
	 */
	private String mIpAddress = "";

	/**
	 * Port Number
	 */
	private String mPortNumber = "";

	/**
	 * Connection Type
	 */
	private String mConnectionType = "";

	/**
	 * Context Url
	 */
	private String mContextUrl = "";
	
	
	/**
	 * host Url
	 */
	private String mHostUrl = "";
	/**
	 * upload Url
	 */
	private String mUploadURL= "";
	
	/**
	 *  결과
	 */
	private String mResultMsg = REQUEST_FAIL;
	
	/**
	 *  exitCallback 받는지 여부
	 */
	private boolean mNeedExitCB = false;

	/**
	 * 인터페이스 콜
	 */
	private ServiceBrokerCB mSvcBrokerCB;
	
	
	
	/**
	 * 동시요청들이 들어올 경우 처리를 위해 queue 사용
	 */
	private Queue<Intent> mQueue = new LinkedList<Intent>();
	

	/**
	 * 바인딩 여부
	 */
	private boolean mIsBound = false;
	
	/**
	 * 바인딩 중 여부
	 */
	private boolean mIsBinding = false;
	
	/**
	 * 요청 수행 중 여부 (결과 콜백까지)
	 */
	private boolean mIsRunning = false;
	
	

	/**
	 * 콜백 리스너 인터페이스 
	 *  - doInBackground 의 리턴값  
	 */
	public interface ServiceBrokerCB {
	    void onServiceBrokerResponse(String result);
	}
	
	
	/**
	 * 서비스 브로커를 호출하기 위한 생성자.
	 *
	 * @param context - 세션 체크를 위한 Context
	 * @param listenerObj - 수행한 결과를 전달할 listener
	 */
	public ServiceBrokerLib(Context context, ResponseListener listenerObj)
	{
		this.mContext		= context;
		this.mResponseListener = listenerObj;
	}
	
	
	/**
	 * 서비스 브로커를 호출하기 위한 생성자.
	 *
	 * @param context - 세션 체크를 위한 Context
	 * @param listenerObj - 수행한 결과를 전달할 listener
	 * @param svcBrokercb - doInBackground 의 리턴값 ( 파일업로드(쓰기 versioin) 등)
	 */
	public ServiceBrokerLib(Context context, ResponseListener listenerObj, ServiceBrokerCB svcBrokercb)
	{
		this.mContext		= context;
		this.mResponseListener = listenerObj;
		this.mSvcBrokerCB = svcBrokercb;
	}
	/**
	 * 서비스 브로커를 호출하기 위한 생성자(exit 콜백(mail, webview, zipdown 받기 위함 ))
	 *
	 * @param context - 세션 체크를 위한 Context
	 * @param listenerObj - 수행한 결과를 전달할 listener
	 */
	public ServiceBrokerLib(Context context,boolean isExitCallback,  ResponseListener listenerObj, ResponseExitListener listenerExitObj)
	{
		this.mContext		= context;
		this.mNeedExitCB = isExitCallback;
		this.mResponseListener = listenerObj;
		this.mResponseExitListener = listenerExitObj;
	}


	
	/**
	 * 서비스 브로커 호출(urlparam을 이용)
	 *
	 * @param intent - serviceBroker 구동시 필요한 정보들
	 * -sCode : 서비스ID
	 * -dataType : 전송될 dataType
	 * -parameter : 전송될 parameter
	 * -timeoutInterval : 요청하려는 타임아웃 타임
	 * -filePath : 첨부파일 전체 path 명
	 * -ipAddress : Internet IP Address
	 * -portNumber : Port Number
	 * -connectionType : Connection Type
	 * -contextUrl : Context Url
	 * -upload_url : 파일업로드 URL
	 */
	public synchronized void request(Intent intent)
	{
		// While a bind is pending or a request runs, the request is parked rather than run, because
		// the shared m* fields would be overwritten before the running task reads them. The intent
		// is re-run later through checkQueue().
		if(mIsBinding || mIsRunning){
			mQueue.add(intent);
			return;
		}	
		try
		{
			/* 참조할 서비스ID - 필수값*/
			mServiceID = intent.getStringExtra(PARAM_CODE);
			// sCode is required. Null or empty is reported to the listener with code -10001, and
			// nothing is bound.
			if(mServiceID == null || "".equals(mServiceID)){
	 			ResponseEvent re = new ResponseEvent(-10001,"ServiceID가 존재하지 않습니다.");
	 			mResponseListener.receive(re);// 호출부에 전달할 이벤트
	 			return;
	 		}
			/* 전송될 dataType - 필수값*/
			if(intent.hasExtra("dataType")){
				mDataType = intent.getStringExtra("dataType");	
				// An empty dataType, whether present or absent, falls back to "json".
				if(mDataType.length() <= 0 ) mDataType = "json";
			}else{
				mDataType = "json";	
			}
			/* 전송될 파라메터 - 필수값*/
			mParameter = intent.getStringExtra("parameter");

			/* 업로드하려는 파일명(전체경로) */
			mFilePath = intent.getStringExtra("filePath");
			
			/* 파일명 */
			mFileName = intent.getStringExtra("fileName");
			
			/* 요청하려는 타임아웃 타임 */
			mTimeoutInterval = intent.getIntExtra("timeoutInterval", SERVICE_TIMEOUT_INTERVAL);

			/** Http/Https 정보  */
			mIpAddress =intent.getStringExtra("ipAddress");
		 	mPortNumber =intent.getStringExtra("portNumber");
		 	mConnectionType =intent.getStringExtra("connectionType");	
			mContextUrl =intent.getStringExtra("contextUrl");
			mUploadURL = intent.getStringExtra(PARAM_UPLOAD_URL);

			
			//host url 정보
			if(intent.hasExtra("ipAddress")
					&& intent.hasExtra("portNumber")
					&& intent.hasExtra("connectionType")
					&& intent.hasExtra("contextUrl")){  // 추가된 정보가 있을 경우
				if(mIpAddress.length() > 0
						&& mPortNumber.length() > 0
						&& mConnectionType.length() > 0
						&& mContextUrl.length() > 0){
					mHostUrl = mConnectionType+"://"+mIpAddress+":"+mPortNumber+"/"+mContextUrl;
				}else{//정보가 없을 경우 최초 지정된 정보 가져오기
					mHostUrl = MFFJni.getInstance(mContext).a(MFFJni.type);
				
				}
			}else{
				mHostUrl = MFFJni.getInstance(mContext).a(MFFJni.type);
			
			}


			LogUtil.log_d( TAG,"service broker serviceId :: " + mServiceID );
			LogUtil.log_d( TAG,"service broker parameter :: " + mParameter );
			LogUtil.log_d( TAG,"service broker timeoutInterval :: " + mTimeoutInterval );
			LogUtil.log_d( TAG,"service broker ipAddress :: " + mIpAddress );
			LogUtil.log_d( TAG,"service broker portNumber :: " + mPortNumber );
			LogUtil.log_d( TAG,"service broker connectionType :: " + mConnectionType );
			LogUtil.log_d( TAG,"service broker contextUrl :: " + mContextUrl );
			LogUtil.log_d( TAG,"service broker hostUrl :: " + mHostUrl );

			LogUtil.log_d( TAG,"service broker filePath :: " + mFilePath );

			//파일다운로드 v2 Url
			if(mServiceID != null && mServiceID.compareToIgnoreCase(SERVICE_DOWNLOAD_V2) == 0){
				mFileURL = intent.getStringExtra(PARAM_DOWNLOAD_URL);
			}else if(mServiceID != null && mServiceID.compareToIgnoreCase(SERVICE_DOWNLOAD) != 0
						&& mFilePath != null
						&& mFilePath.length() > 0){
					File file  = new File(mFilePath);
					if( file.exists() == false ){
						LogUtil.log_e(TAG,"첨부파일("+mFilePath+")이 존재하지 않습니다.");
						ResponseEvent re = new ResponseEvent(-10001,"첨부파일("+mFilePath+")이 존재하지 않습니다.");
			 			mResponseListener.receive(re);// 호출부에 전달할 이벤트
						return;
					}
			}
			
			// With no connection, bindService() starts one, and onServiceConnected launches the
			// task. Otherwise the task runs at once on the existing binding.
			mIsRunning = true;
			if (mRS == null) {
				bindService();
			}else{
				ServiceBrokerTask checkTask = new ServiceBrokerTask();
				checkTask.execute(mServiceID);
			}  

			
		}catch(NullPointerException e){
			LogUtil.errorLog( TAG, e);
			sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
		}catch(Exception e){
			LogUtil.errorLog( TAG, e);
			sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
		}
	}

	  /*
		 * 비동기식 동작 TASK 객체
		 *
		 * execute() = onPreExecute() -> doInBackground -> onPostExecute()순으로 processing
		 *
		 * onPreExecute() : 비동기 처리 시작 부분
		 * doInBackground() : 비동기 처리 하기(네트워킹 같은 처리..) ==> onPreExecute, onPostExecute 차단하지 않아서 UI 작업x
		 * onPostExecute() : 비동기 처리된 작업을 던져준다. ( 파라미터 가져오고 UI작업이 가능, 자동으로 UI-Thread 사용,
		 * 					 doInBackground 동작 시 차단하므로 작업완료 ==> UI작업, 새로운 asyncTask 호출 가능
		 *
		 */
		class ServiceBrokerTask extends AsyncTask<String, Void, String> {
			@Override
			protected synchronized void onPreExecute() {
				LogUtil.log_d(TAG,"service broker onPreExecute");
				mSvcTaskStartTime = System.currentTimeMillis();
			}

			@Override
			protected synchronized String doInBackground(String... params) {
				// REQUEST_FAIL keeps waitToResponse waiting unless the branch taken sets another value.
				String uploadResult = REQUEST_FAIL;
				String serviceId = params[0];
				LogUtil.log_d(TAG,"service broker doInBackground : "+serviceId+", filePath :: " + mFilePath  );

				if (ServiceBrokerLib.SERVICE_DOCUMENT.compareToIgnoreCase(serviceId) == 0) {
					sendDocument();
				} else if (ServiceBrokerLib.SERVICE_DOWNLOAD.compareToIgnoreCase(serviceId) == 0) {
					sendDownload();
				} else if (ServiceBrokerLib.SERVICE_UPLOAD.compareToIgnoreCase(serviceId) == 0) {
					sendUploadWithCB("CMM_FILE_UPLOAD"); //파일업로드는 무조건 이런 서비스이름으로 ..
				} else if (ServiceBrokerLib.SERVICE_UPLOAD2.compareToIgnoreCase(serviceId) == 0) {
					uploadResult = sendUpload("CMM_FILE_UPLOAD"); //파일업로드는 무조건 이런 서비스이름으로 ..
					checkQueue();
					onUnbind();
				} else if (ServiceBrokerLib.SERVICE_GET_INFO.compareToIgnoreCase(serviceId) == 0) {
					// getInfo is synchronous. Its result goes to mSvcBrokerCB here, on the
					// background thread, and not to mResponseListener.
					uploadResult = sendGetInfo();
					if (mSvcBrokerCB != null)
						mSvcBrokerCB.onServiceBrokerResponse(uploadResult);
					checkQueue();
					onUnbind();
				} else if (ServiceBrokerLib.SERVICE_ZIP_LIST.compareToIgnoreCase(serviceId) == 0){
					requestZipList();
				} else if (ServiceBrokerLib.SERVICE_MAIL_READ.compareToIgnoreCase(serviceId) == 0){
					requestMailViewer();
				}else if (ServiceBrokerLib.SERVICE_VPN_REWAIT.compareToIgnoreCase(serviceId) == 0) {
					requestVpnRewait();
				}else if (ServiceBrokerLib.SERVICE_DOWNLOAD_V2.compareToIgnoreCase(serviceId) == 0) {
					sendDownloadv2();
				}else if (ServiceBrokerLib.SERVICE_UPLOAD_V2.compareToIgnoreCase(serviceId) == 0) {
					sendUploadv2("CMM_FILE_UPLOAD"); //파일업로드는 무조건 이런 서비스이름으로 ..
				}else {
					// json send function
	                if (mFilePath != null && mFilePath.length() > 0 ) { //파일업로드(결과 쓰기)
	                	uploadResult = sendUploadWithCB(mServiceID);
	                	if (mSvcBrokerCB != null)
							mSvcBrokerCB.onServiceBrokerResponse(uploadResult);
	                } else{
	                    sendData();
	                }
				}
				return uploadResult;
			}

			@Override
			protected synchronized void onPostExecute(String result) {
				super.onPostExecute(result);
				LogUtil.log_d(TAG,"service broker onPostExecute result :: " +result );
				// Publishing the result here is what ends the polling loop in waitToResponse.
				mResultMsg =result;
			}
		}

	/**
	 * 서비스 브로커 실행에 따른 응답을 기다리기 위한 임시 메서드
	 * 
	 * @return 서비스 브로커 호출에 따른 응답결과 리턴
	 */
	public String waitToResponse() { //사용 권장X
		// This loop busy-waits without sleeping, so it must not run on the UI thread. Calling it
		// there blocks onPostExecute, which posts to that same thread, and it would then return
		// only on timeout.
		long currenttimeSeconds = 0;
		long starttimeSeconds = 0;
		while (true) {
			long currentTime = System.currentTimeMillis();
			currenttimeSeconds = currentTime / 1000;
			starttimeSeconds = mSvcTaskStartTime / 1000;
			// mResultMsg starts as REQUEST_FAIL and is never reset here, so after the first
			// completed request later calls return at once with the old value.
			if ( REQUEST_FAIL.equals(mResultMsg) ) {//아직 응답전이면
				// The timeout applies only once onPreExecute has set a start time. Before that,
				// the loop can spin indefinitely. Example: a start at 100 s and a current time of
				// 161 s gives 61 > 60, so the loop stops.
				if ( (starttimeSeconds > 0)&& ( (currenttimeSeconds - starttimeSeconds) > SERVICE_TIMEOUT_INTERVAL/1000 )) {
					LogUtil.log_d(TAG,"waitToResponse timeout!!!");
					break;
				}
			} else {
				break;
			}
		}
		return mResultMsg;
	}

	/**
	 * 서비스브로커와 바인딩한다.(intent resolving)
	 */
	private void bindService(){
		Intent intent = new Intent();
		intent.setAction(INTENT_ACTION_HTTPDATA);
		intent.setPackage("kr.go.fenvomex.mobp.mff");

		LogUtil.log_d(TAG,"bindService start");
		
		if(mContext != null){
			// mIsBinding is set before bindService so that any request() made during the bind is
			// queued.
			mIsBinding = true;
			if(!mContext.bindService(intent, mSvcConnection, Context.BIND_AUTO_CREATE)){
				// No broker to bind to (e.g. not installed): the request fails as a connection failure.
				mIsBinding = false;
				sendFail(Integer.parseInt(REQUEST_FAIL), "서비스 브로커에 연결할 수 없습니다.");
			}
		}else{
			ResponseEvent re = new ResponseEvent(-44,"Context 가 유효하지 않습니다.");
			mResponseListener.receive(re);// 호출부에 전달할 이벤트
		}
	}


	/***
     * ServcieBroker 서비스 호출 (json form)
     */
    private void sendData() {
        if (mRS == null) {
            return;
        }
        try {
        	if(mParameter != null ){
        		LogUtil.log_e(TAG, "size sizexx >>> :: "+mParameter.length());
        	}
            // Parameters longer than 20000 chars are streamed through a pipe instead of passed
            // inline over binder. The length counts chars, not UTF-8 bytes.
            if (mParameter != null && mParameter.length() > 20000) {  //pipeForm으로 요청
            	byte[] byteParam = mParameter.getBytes("UTF-8");
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteParam);
                ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptorUtil.pipeFrom(byteArrayInputStream);
                mRS.bigDataWithPFD(new HeaderUtil(mContext).getHeader(),mHostUrl, mServiceID, parcelFileDescriptor, mTimeoutInterval, mRemoteSVCCallBack);
            } else {
                mRS.dataWithPFD(new HeaderUtil(mContext).getHeader(), mHostUrl, mServiceID, mDataType, mParameter, mTimeoutInterval, mRemoteSVCCallBack);
            }

        } catch (RemoteException e) {
            LogUtil.errorLog(TAG, e);
            sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        } catch (Exception e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        }
    }


    /***
     * ServcieBroker 서비스 호출 (upload)
     * @param serviceID
     */
    private String sendUpload(String serviceID) {
    	 String uploadResult = REQUEST_FAIL;
        if (mRS == null) {
            return uploadResult;
        }
        
        try {
        	
        	// upload is synchronous and returns the response string. A result is counted as
        	// success (code 0) only if it parses as a JSON object containing "methodResponse", and
        	// otherwise it is reported as -109.
        	uploadResult = mRS.upload(new HeaderUtil(mContext).getHeader(),  mFilePath, mParameter);
        
        	if(mResponseListener !=null) {
            	LogUtil.log_e(TAG,"serviceBroker sendUpload filePath okok : " +uploadResult );
            	JSONObject jsonObj =  (JSONObject) new JSONTokener(uploadResult).nextValue();
				if(jsonObj.has("methodResponse")){
					ResponseEvent re = new ResponseEvent(0, uploadResult);
		 			mResponseListener.receive(re);// 호출부에 전달할 이벤트
				}else{
					
					ResponseEvent re = new ResponseEvent(-109, uploadResult);
		 			mResponseListener.receive(re);// 호출부에 전달할 이벤트
				}
            }else{
            	LogUtil.log_e(TAG,"serviceBroker sendUpload mResponseListener null : " +uploadResult );
            }
        } catch (RemoteException e) {
            LogUtil.errorLog(TAG, e);
            // On failure, the -109 event carries REQUEST_FAIL unless the remote call had already
            // returned. This path assumes mResponseListener is non-null.
            ResponseEvent re = new ResponseEvent(-109, uploadResult);
 			mResponseListener.receive(re);// 호출부에 전달할 이벤트
        } catch (Exception e) {
    		LogUtil.errorLog(TAG, e);
    		ResponseEvent re = new ResponseEvent(-109, uploadResult);
 			mResponseListener.receive(re);// 호출부에 전달할 이벤트
         }
        return uploadResult;
    }
    
    
    /***
     * ServcieBroker 서비스 호출 (upload with callback )
     * @param serviceID
     */
    private String sendUploadWithCB(String serviceID) {
    	 String uploadResult = REQUEST_FAIL;
        if (mRS == null) {
            return uploadResult;
        }
        try {
            LogUtil.log_e(TAG,"serviceBroker 파일업로드 filePath :: " +mFilePath );
            uploadResult = mRS.uploadWithCB(new HeaderUtil(mContext).getHeader(),  serviceID, mFilePath, mParameter, mRemoteSVCCallBack);
        } catch (RemoteException e) {
            LogUtil.errorLog(TAG, e);
            sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        } catch (Exception e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        }
        return uploadResult;
    }
    
    
    /***
     * ServcieBroker 서비스 호출(uploadv2( pfd 통신))
     * @param serviceID
     */
    private void sendUploadv2(String serviceID) {
        if (mRS == null) {
            return;
        }
        try {
            LogUtil.log_e(TAG,"serviceBroker 파일업로드 filePath :: " +mFilePath );
            // The file is streamed to the service through a pipe. Any local failure, such as a
            // missing file, is turned into a fail callback so the listener still hears back and
            // the queue is drained.
            FileInputStream fileInputStream = new FileInputStream(mFilePath);
            ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptorUtil.pipeFrom(fileInputStream); //업로드용
            mRS.uploadWithPFD(new HeaderUtil(mContext).getHeader(), serviceID, parcelFileDescriptor, mUploadURL, mRemoteSVCCallBack);
        } catch (RemoteException e) {
        	sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
           
        } catch (Exception e) {
        	sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        }
    }
    
    /***
     * ServcieBroker  서비스 호출( 오프라인 다운로드 byte[] return 함 )
     */
    private void sendDownload(){
        if (mRS == null) {
            return;
        }
        try {
            mRS.download(new HeaderUtil(mContext).getHeader(),  mFilePath, mFileName, mRemoteSVCCallBack);

        } catch (RemoteException e) {
            LogUtil.errorLog(TAG, e);
            sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        } catch (Exception e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
         }
    }
    /***
     * ServcieBroker  서비스 호출( 오프라인 다운로드 v2(PFD 통신) )
     */
    private void sendDownloadv2(){
    	if(mRS==null) {
    		return;
    	}
    	try {
    		File downloadFile = new File(mFilePath);
    		// This creates or truncates the local target before the download starts. Failures are
    		// routed to the fail callback, as in sendUploadv2.
    		FileOutputStream fileOutputStream = new FileOutputStream(downloadFile);
    		ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptorUtil.pipeTo(fileOutputStream);
    		mRS.downloadWithPFD(new HeaderUtil(mContext).getHeader(), mFileURL, mFilePath, parcelFileDescriptor , mRemoteSVCCallBack);
    	}catch(RemoteException e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
    	}catch(Exception e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
    	}
    }
    
    /***
     * ServcieBroker  서비스 호출  (get시스템정보)
     */
    private String sendGetInfo(){
    	// Returns "" when not connected or on error, and that empty string is what the caller
    	// passes to mSvcBrokerCB.
    	String resultStr ="";
    	if(mRS==null) {
    		return resultStr;
    	}
    	try {
    		resultStr = mRS.getInfo(mParameter); //json 형태로
    	}catch(RemoteException e) {
    		LogUtil.errorLog(TAG, e);
    	}catch(Exception e) {
    		LogUtil.errorLog(TAG, e);
    	}
    	
    	return resultStr;
    }
    

    /***
     * ServcieBroker 서비스 호출재
     */
    private void sendDocument() {
        if (mRS == null) {
            return;
        }
        try {
        	// The exit-callback variant is used only when the instance was built with
        	// isExitCallback true.
        	if(mNeedExitCB){
        		  mRS.documentWithExitCB(new HeaderUtil(mContext).getHeader(),  mParameter, mRemoteSVCCallBack, mRemoteSVCExitCallBack);
        	}else{
        		  mRS.document(new HeaderUtil(mContext).getHeader(),  mParameter, mRemoteSVCCallBack);
        	}
        } catch (RemoteException e) {
            LogUtil.errorLog(TAG, e);
            sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        } catch (Exception e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
         }
    }


	/***
	 * ServcieBroker 단독 메일 뷰어 서비스 호출 (SERVICE_MAIL_READ)
     */
	private void requestMailViewer() {
		if (mRS == null) {
			return;
		}
		try {
			mRS.displayMailViewer(new HeaderUtil(mContext).getHeader(),  mHostUrl, mServiceID, mDataType, mParameter, mTimeoutInterval,
					mRemoteSVCCallBack, mRemoteSVCExitCallBack);
		} catch (RemoteException e) {
			LogUtil.errorLog(TAG, e);
			sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
	  	} catch (Exception e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
         }
	}


    /***
     * ServcieBroker 문서 다운로드  서비스 호출
     */
    private void requestZipList() {
    	if (mRS == null) {
    		return;
    	}

    	try {
    		LogUtil.log_d(TAG, "serviceBroker requestZipList !!");
    		mRS.zipList(new HeaderUtil(mContext).getHeader(),  mParameter, mRemoteSVCCallBack, mRemoteSVCExitCallBack);
    	} catch (RemoteException e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        } catch (Exception e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        }
    }
    
    
    
    /***
     * ServcieBroker VPN rewait 서비스 호출
     */
    private void requestVpnRewait() {
    	if (mRS == null) {
    		return;
    	}

    	try {
    		mRS.vpnRewait(mRemoteSVCCallBack);
    	} catch (RemoteException e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        } catch (Exception e) {
    		LogUtil.errorLog(TAG, e);
    		sendFail(-109, "데이터 처리 중 오류가 발생했습니다.");
        }
    }


    /**
     * 단독 실행형 앱 onExit 콜백 
     */
    IRemoteServiceExitCallback mRemoteSVCExitCallBack = new IRemoteServiceExitCallback.Stub(){

		@Override
		public void onExit() throws RemoteException {
			LogUtil.log_d(TAG, "onExit Call Back ");
			if(mResponseExitListener != null){
				// When the context is an Activity, the listener runs on the UI thread. Otherwise
				// it runs on the binder thread that delivered the callback.
				if (mContext instanceof Activity) {
               	 	((Activity)mContext).runOnUiThread(new Runnable() {
			   	 		@Override
			   	 		public void run() {
			   	 			LogUtil.log_d(TAG, "onExit Call Back1");
			   	 			mResponseExitListener.receiveExit(); //화면종료/거래처변경 등
			   	 		}
                       	});
				}else { //context 에 따라 thread run 처리한다.
                		LogUtil.log_d(TAG, "onExit Call Back 2");
                		mResponseExitListener.receiveExit();
                	}
			}
		}
    };
    
    /**
     * 성공,실패 콜백
     */
    IRemoteServiceCallback mRemoteSVCCallBack = new IRemoteServiceCallback.Stub() {
            @Override
            public void success(String data) throws RemoteException {
                //콜백 정보
            	LogUtil.log_d(TAG, "Call Back :: " + data);
            	//성공
            	final ResponseEvent re = new ResponseEvent(0,data);
				if(mResponseListener != null){
					if (mContext instanceof Activity) {
	                	 	((Activity)mContext).runOnUiThread(new Runnable() {
				   	 		@Override
				   	 		public void run() {
				   	 			LogUtil.log_d(TAG, "Call Back :: mRemoteSVCCallBack 1");
				   	 			mResponseListener.receive(re);
				   	 		}
	                        	});
					}else { //context 에 따라 thread run 처리한다.
	                		LogUtil.log_d(TAG, "Call Back :: mRemoteSVCCallBack 2");
	                			mResponseListener.receive(re);
	                	}
				}else{
					LogUtil.log_d(TAG, "Call Back :: mRemoteSVCCallBack null");
				}
				// checkQueue runs before onUnbind, so a replayed intent keeps the binding alive.
				// onUnbind releases the binding only once nothing is queued or running.
				checkQueue();
				onUnbind();
            }

            @Override
            public void fail(final int code, final String data) throws RemoteException {
            	//콜백 정보
            	LogUtil.log_d(TAG, "Call Back :: " + data);
            	final ResponseEvent re = new ResponseEvent(code,data);
				if(mResponseListener != null){
					if (mContext instanceof Activity) {
	                	 ((Activity)mContext).runOnUiThread(new Runnable() {
					   	 		@Override
					   	 		public void run() {
					   	 			mResponseListener.receive(re);
					   	 		}
	                         });
					
					}else{
						mResponseListener.receive(re);
					}
				}
				
				checkQueue();
				onUnbind();

            }

            @Override
            public void successBigData(String code , String data) throws RemoteException {
            	//콜백 정보
            	int resultCode = 0;
            	String resultData = "";
            	LogUtil.log_d(TAG, "Call Back successBigData :: " + data +", code :: "+code);
				FileInputStream fis = null;
				InputStreamReader isr = null;
				BufferedReader reader = null;
				try{
					// Here data is a file path, not the payload. The file is read as UTF-8 and
					// decrypted with code as the key, then deleted. Line breaks are dropped when
					// the lines are joined.
					fis = new FileInputStream(data);
					isr = new InputStreamReader(fis, "UTF-8");
					reader = new BufferedReader(isr);
					StringBuffer buffer = new StringBuffer();
					String line = "";
					do
					{
						line = reader.readLine();
						if (line != null)
						{
							buffer.append(line);
						}
					} while (line != null);
					
					resultCode = 0;
					resultData = new StringCryptoUtil().decryptAES(buffer.toString(), code);  //code -> key 값
					
					//파일 삭제 추가
					File file = new File(data);
					LogUtil.log_d(TAG, "file " + file.exists());
					if( file.exists() )	{
						file.delete();
						LogUtil.log_d(TAG, "file "+file.exists());
					}
				}catch (IOException e) {
					LogUtil.errorLog(TAG, e);
					// A read or decrypt failure is still delivered to the listener, as code -109.
					resultCode = -109;
					resultData = "데이터 처리 중 오류가 발생했습니다.";
				}catch (Exception e) {
					LogUtil.errorLog(TAG, e);
					resultCode = -109;
					resultData = "데이터 처리 중 오류가 발생했습니다.";
				}finally{
					if (reader != null){
						try
						{
							reader.close();
						} catch(IOException ioe)
						{
							LogUtil.errorLog(TAG, ioe);
						}
						
					}
					if (isr != null){
						try
						{
							isr.close();
						} catch(IOException ioe)
						{
							LogUtil.errorLog(TAG, ioe);
						}
					}
					if (fis != null){
						try
						{
							fis.close();
						} catch(IOException ioe)
						{
							LogUtil.errorLog(TAG, ioe);
						}
					}
				}
            	final ResponseEvent re = new ResponseEvent(resultCode,resultData);
				LogUtil.log_d(TAG, "Call Back bigData :: " + data);
				if(mResponseListener != null){
					if (mContext instanceof Activity) {
	                	 ((Activity)mContext).runOnUiThread(new Runnable() {
					   	 		@Override
					   	 		public void run() {
					   	 			mResponseListener.receive(re);
					   	 		}
	                         });
					}else{
						mResponseListener.receive(re);
					}
				}
				checkQueue();
				onUnbind();
				
            }

        @Override
        public void successBigDataWithPFD(ParcelFileDescriptor pfd) throws RemoteException{
        	int resultCode = 0;
        	String resultData = ""; //message or data
        	
        	//maxsize보다 큰 데이터는 byte[]형태 없이 바로받을 수 있도록 처리
        	InputStream fis = null;
        	ByteArrayOutputStream baos = null;
        	int len = 0;
        	byte[] buf = new byte[4096];
        	
        	try {
	        	fis = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
	        	baos = new ByteArrayOutputStream();
	        	
	        	// The loop reads until read() returns -1. AutoCloseInputStream closes pfd when the
	        	// stream is closed in finally.
	        	while ((len = fis.read(buf)) > 0) {
	        		baos.write(buf, 0, len);
				}
	
	        	resultData = baos.toString("UTF-8");
				
        	}catch (IOException e) {
				LogUtil.errorLog(TAG, e);
				resultCode = -109;
				resultData = "데이터 처리 중 오류가 발생했습니다.";
				
				
			}	finally{
				if (baos != null){
					try
					{
						baos.close();
					} catch(IOException ioe)
					{
						LogUtil.errorLog(TAG, ioe);
					}
					
				}
				
				if (fis != null){
					try
					{
						fis.close();
					} catch(IOException ioe)
					{
						LogUtil.errorLog(TAG, ioe);
					}
				}
			}
        	final ResponseEvent re = new ResponseEvent(resultCode,resultData);
        	LogUtil.log_d(TAG, "Call Back BigDataWithPFD");
        	if(mResponseListener != null){
				if (mContext instanceof Activity) {
                	 ((Activity)mContext).runOnUiThread(new Runnable() {
				   	 		@Override
				   	 		public void run() {
				   	 			mResponseListener.receive(re);
				   	 		}
                        });
				}else{
					mResponseListener.receive(re);
				}
        	}
        	checkQueue();
			onUnbind();
        }
    };



    /**
     * 서비스브로커 연결 클래스
     */
    ServiceConnection mSvcConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.log_d( TAG,"onServiceDisconnected");
            // Only mRS is cleared here. mIsBound stays as it was, and the next request() rebinds
            // because mRS is null.
            mRS = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
        	// Requests that arrive before this point are queued by request() because mIsBinding is
        	// true; the one whose fields are current runs first, and the rest are drained one at a
        	// time by checkQueue() from the result callbacks.
        	mRS = IRemoteService.Stub.asInterface(service);
            LogUtil.log_d( TAG,"onServiceConnected >> :: " +mServiceID + ", mRS :: "+mRS);
            // Clearing mIsBinding lets request() calls made after this request has finished run at
            // once on the connected mRS instead of being queued.
            mIsBinding = false;
            mIsBound = true;
              // AsyncTask instances can execute only once, so a new task is built for every
              // dispatch.
              ServiceBrokerTask checkTask = new ServiceBrokerTask();
              checkTask.execute(mServiceID);
        }
    };


    
    /**
	 * bindservice 가 끝나서 queue 작업 시작 전 요청이 더 있는지 체크
	 */
	private synchronized void checkQueue(){
		// Queued intents are replayed until one runs (one that fails its checks has already been
		// answered). Its own callback then replays the next.
		mIsRunning = false;
		while(!mIsRunning && !mQueue.isEmpty()){
			Intent reqIntent = mQueue.poll();
			request(reqIntent);
		}
	}
	
	
	/**
     * 서비스 브로커 사용 후 언바인딩 체크
     */
    private synchronized void onUnbind(){
    	// The service is unbound only when no work is queued or running and a binding is held. This
    	// also guards against a second unbindService, which would throw. The released connection is
    	// dropped, so the next request binds again.
    	if(mQueue.isEmpty() && !mIsRunning && mIsBound){
    		mIsBound = false;
    		mContext.unbindService(mSvcConnection);
    		mRS = null;
    	}
    }
    
    /**
     * 실패 콜백 호출 (리스너 전달, queue 처리, 언바인딩)
     */
    private void sendFail(int code, String data){
    	try {
    		mRemoteSVCCallBack.fail(code, data);
    	}catch(RemoteException e) {
    		LogUtil.errorLog(TAG, e);
    	}
    }
	


}
