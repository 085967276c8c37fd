package com.lansabex.mobile.servicebrokerLib.event;

/**
 * 서비스 브로커 수행 결과 (결과코드 0: 성공, 그 외: 실패) 와 결과 데이터
 */
public class ResponseEvent {
	/**
	 * Immutable: both values are fixed in the constructor and have no setters.
	 */
	private final int resultCode;
	private final String resultData;

	public ResponseEvent(int resultCode, String resultData) {
		this.resultCode = resultCode;
		this.resultData = resultData;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultData() {
		return resultData;
	}
}
