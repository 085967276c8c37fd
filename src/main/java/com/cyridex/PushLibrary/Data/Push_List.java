/*
 * Holds one push history entry (request id, request date, end date and RT string), filled by
 * DataManager.setPushList and handed to PushHistorylistListener callbacks.
 */
package com.cyridex.PushLibrary.Data;

public class Push_List {
	private String RequestId;
	private String ReqDate;
	private String EndDate;
	private String RequestRT;
	
	public String getRequestId() {
		return RequestId;
	}
	public void setRequestId(String requestId) {
		RequestId = requestId;
	}
	public String getReqDate() {
		return ReqDate;
	}
	public void setReqDate(String reqDate) {
		ReqDate = reqDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}
	public String getRequestRT() {
		return RequestRT;
	}
	public void setRequestRT(String requestRT) {
		this.RequestRT = requestRT;
	}
	
	
}
