/*
 * Process-wide holder for the alert and message of the last push; the setters overwrite in place,
 * so every reader sees whatever was set most recently.
 */
package com.cyridex.PushLibrary.Receiver;

/**
 * 마지막으로 수신한 푸쉬의 알림 문구와 메세지 (MsgDialog 가 읽는다)
 */
public class MessageData {
	/**
	 * Created once when the class loads; getInstance always returns this object and nothing
	 * replaces it.
	 */
	private static MessageData messageData = new MessageData();
	private String alert;
	private String message;

	public static MessageData getInstance() {
		return messageData;
	}
	public String getAlert() {
		return alert;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
