/*
 * Holds one polling result: request id, request and end dates, an RT string, alert and message,
 * all stored as given with no checks. DataManager.setPollingList fills it, and the list of these
 * objects reaches PushPollingMsgListener callbacks.
 */
package com.cyridex.PushLibrary.Data;

public class Polling_PushList {
	/**
	 * Each field has a getter and a setter that store and return the reference unchanged.
	 */
	private String Request_Id;
	private String Req_Date;
	private String End_Date; 
	private String Request_RT;
	private String Alert;
	private String Message;
	
	public String getRequest_Id() {
		return Request_Id;
	}
	
	public void setRequest_Id(String request_Id) {
		this.Request_Id = request_Id;
	}
	
	public String getReq_Date() {
		return Req_Date;
	}
	
	public void setReq_Date(String req_Date) {
		this.Req_Date = req_Date;
	}
	
	public String getEnd_Date() {
		return End_Date;
	}
	
	public void setEnd_Date(String end_Date) {
		this.End_Date = end_Date;
	}
	
	public String getRequest_RT() {
		return Request_RT;
	}
	
	public void setRequest_RT(String request_RT) {
		this.Request_RT = request_RT;
	}
	
	public String getAlert() {
		return Alert;
	}
	
	public void setAlert(String alert) {
		this.Alert = alert;
	}
	
	public String getMessage(){
		return Message;
	}
	
	public void setMessage(String message) {
		this.Message = message;
	}
}
