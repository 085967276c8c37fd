/*
 * Plain holder for one received push message: its alert text, message body, request ID and time
 * string, each read and written through a getter and setter with no checks or copying.
 */
package com.cyridex.PushLibrary.Data;

public class Message_List {
	private String Alert;
	private String Message;
	private String RequestId;
	private String Time;
	
	public String getAlert() {
		return Alert;
	}
	public void setAlert(String alert) {
		Alert = alert;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getRequestId() {
		return RequestId;
	}
	public void setRequestId(String requestId) {
		RequestId = requestId;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
}
