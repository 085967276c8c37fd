/*
 * Handles push library callbacks. Each incoming message opens a popup activity with the message's
 * alert as its title, while registration and report results are only logged.
 */
package kr.go.fenvomex.mobp.mff.lib.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyridex.PushLibrary.Receiver.PushLibraryReceiver;

/**
 * PUSH 수신 리시버 
 */
public class PushLibraryAppReceiver extends PushLibraryReceiver {
	
	private static final String TAG = PushLibraryAppReceiver.class.getSimpleName();

	/**
	 * onMsgReceive : 푸쉬가 왔을때 실행되는 함수 
	 * 
	 * @param context : 컨텍스트 
	 * @param bundle : 푸쉬값 
	 */
	@Override
	public void onMsgReceive(Context context, Bundle bundle) {
		
		// A null bundle makes getString throw NullPointerException, which is caught below and
		// logged, so no popup is shown.
		try {
			// push 로 전송한 값을 읽어옵니다.
			String      alert     = bundle.getString("alert");
			String      message   = bundle.getString("message");
			
			LogUtil.log_d(TAG, "alert ::: " + alert);
			LogUtil.log_d(TAG, "message ::: " + message);
			
			// 푸쉬 수신시 팝업 전용 액티비티를 FLAG를 붙여 띄운다.
			Intent intent = new Intent(context, NotiMainPopupActivity.class);
	
			intent.putExtra("title", alert);
			intent.putExtra("message", message);
	
			// NEW_TASK is needed to start an activity from a receiver's non-activity context, and
			// MULTIPLE_TASK opens each push's popup in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			
			// FLAG_CANCEL_CURRENT cancels any pending intent already matching this one, so the
			// latest push's extras are the ones delivered.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent ,  PendingIntent.FLAG_CANCEL_CURRENT);
			
			try {
				pendingIntent.send();
			} catch (PendingIntent.CanceledException e) {
				LogUtil.errorLog(TAG, e);
			}
		} catch(NullPointerException e)
		{
			LogUtil.errorLog(TAG, e);
		}
		
	}
	
	/**
	 * onRegistration : PUSH 등록 시 호출 된다.
	 */
	@Override
	public void onRegistration(Context context, String cipherRegId) {
		
		LogUtil.log_d(TAG, "onRegistration :: "+cipherRegId);
	}
	
	@Override
	public void didPushReportResult(Bundle result) {
		
		LogUtil.log_d(TAG, "didPushReportResult RT:: "+result.getString("RT"));
		LogUtil.log_d(TAG, "didPushReportResult RT_MSG:: "+result.getString("RT_MSG"));	
	}	
}
