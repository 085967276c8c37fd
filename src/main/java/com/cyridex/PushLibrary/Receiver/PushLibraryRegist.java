package com.cyridex.PushLibrary.Receiver;

import android.os.Bundle;

import com.cyridex.PushLibrary.Listener.PushAppRegistListener;
import com.cyridex.PushLibrary.LogUtil;

/**
 * Holds the registration listener and passes the push server's registration result on to it
 * through getInstance.
 */
public class PushLibraryRegist {
	public static PushLibraryRegist pushLibraryRegist;
	
	
	/**
	 * 싱글톤 객체를 생성한다. PushLibraryRegist 클래스의 인스턴스를 얻는다.
	 * @return static PushLibraryRegist
	 */
	public static PushLibraryRegist getInstance(){
		if(pushLibraryRegist == null)
		{
			pushLibraryRegist = new PushLibraryRegist();
		}
		return pushLibraryRegist;
	}
	
	
	private PushAppRegistListener listener;
	/**
	 * PushAppRegistListener를 등록한다. <br/>
	 * 제공자는 대상 PushAppRegistListener 등록을 위해 이 메소드를 호출한다. <br/>
	 * 푸쉬서버로 부터 전달된 Registration ID 결과처리는 이 파라메터로 전달된 리스너의 이벤트 메소드를 통해 전달된다. <br/>
	 * @param listener PushAppRegistListener
	 */
	public void setListener(PushAppRegistListener listener){
		this.listener = listener;
	}
	
	/**
	 * 푸쉬서버에서 전달된 결과를 전달한다.
	 * @param rt 결과 코드
	 * @param rt_msg 결과 메시지
	 * @param registrationId Registration ID
	 */
	public void rcvRegistrationId(String rt, String rt_msg, String registrationId){
		// The listener reads the result by these keys (RT, RT_MSG, RegistrationId), so renaming
		// one breaks every receiver.
		Bundle bundle = new Bundle();
		bundle.putString("RT", rt);
		bundle.putString("RT_MSG", rt_msg);
		bundle.putString("RegistrationId", registrationId);
		
		if(this.listener != null){
			this.listener.didRegistResult(bundle);
		}else{
			LogUtil.log_d("listener = null");
		}
	}
}
