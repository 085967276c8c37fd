package com.lansabex.mobile.servicebrokerLib.event;

/**
 * 서비스 브로커가 띄운 화면(뷰어 등)의 종료를 전달받는 listener
 */
public interface ResponseExitListener {
	/**
	 * Signals only that the screen closed; it carries no result data.
	 */
	void receiveExit();
}
