package com.lansabex.mobile.servicebrokerLib.event;

/**
 * 서비스 브로커 수행 결과를 전달받는 listener
 */
public interface ResponseListener {
	/**
	 * Receives both outcomes; tell them apart by getResultCode.
	 */
	void receive(ResponseEvent responseEvent);
}
