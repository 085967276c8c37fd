/*
 * Keeps three in-memory lists (push history entries, polling entries and received messages) in a
 * lazily created shared instance. It also reads and writes app settings in the
 * "PushLibrarySetting" shared preferences. Callers add entries through the set methods, either at
 * the front or at the end, and look them up by request id from either end. The message list is the
 * record that PushLibraryReceiver checks to drop repeated pushes, and older entries are trimmed
 * when it reaches 200. Settings getters fall back to PushLibraryConstant values, or to "N" for the
 * popup flag, when no value is stored.
 */
package com.cyridex.PushLibrary.Data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyridex.PushLibrary.PushLibraryConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DataManager {

	/**
	 * Created on the first getInstance call; every later getInstance caller gets this same object
	 * and so shares its three lists.
	 */
	private static DataManager	mDataManager			= null;
	private ArrayList<Push_List> pushList =null;
	private ArrayList<Polling_PushList> pollingList = null;
	private ArrayList<Message_List> messageList = null;
	
	/**
	 * The constructor is public, so an object built with new gets its own empty lists, separate
	 * from the ones reached through getInstance.
	 */
	public DataManager()
	{
		pushList = new ArrayList<Push_List>();
		pollingList = new ArrayList<Polling_PushList>();
		messageList = new ArrayList<Message_List>();
	}
	
	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static DataManager getInstance()
	{
		if(mDataManager == null)
		{
			mDataManager = new DataManager();
		}
		
		return mDataManager;
	}
	
	/**
	 * Returns the field itself, so changes the caller makes to the list are seen by every other
	 * user of this instance.
	 */
	public ArrayList<Push_List> getPushList()
	{
		return pushList;
	}
	
	/**
	 * With addFirst true the entry goes to index 0 and shifts the others down, which makes it the
	 * one getPushListFirstRequestId returns; with false it is appended.
	 */
	public void setPushList(String requestId, String reqDate, String endDate, String requestRT, boolean addFirst )
	{
		Push_List push_List = new Push_List();
		push_List.setRequestId(requestId);
		push_List.setReqDate(reqDate);
		push_List.setEndDate(endDate);
		push_List.setRequestRT(requestRT);
		if(addFirst){
			pushList.add(0,push_List);
		}else{
			pushList.add(push_List);
		}
	}
	
	
	/**
	 * Returns the size as a decimal string, for example "3" for three entries.
	 */
	public String getPushListCount()
	{
		return String.valueOf(pushList.size());
	}
	
	/**
	 * Scans from index 0 and returns the stored id equal to the argument (so the argument's value)
	 * or null when no entry matches; an entry whose id is null throws NullPointerException on
	 * equals.
	 */
	public String hasPushListFwdCount(String requestId)
	{
		for(int i=0; i< pushList.size(); i++){
			if(pushList.get(i).getRequestId().equals(requestId)){
				return pushList.get(i).getRequestId();
			}
		}
		return null;
	}
	
	/**
	 * Same match as the forward version but scanning from the last index; the returned value is
	 * the same, and only the order of the search differs.
	 */
	public String hasPushListRevCount(String requestId)
	{
		for(int i=pushList.size()-1; i >=0; i--){
			if( pushList.get(i).getRequestId().equals(requestId)){
				return pushList.get(i).getRequestId();
			}
		}
		return null;
	}
	
	/**
	 * An empty list gives "0" rather than null.
	 */
	public String getPushListFirstRequestId()
	{
		if ( pushList != null && pushList.size() > 0 ) {
			return pushList.get(0).getRequestId();
		}
		else {
			return "0";
		}
	}
	
	/**
	 * The list must not be empty: with size 0 the index is -1 and get throws
	 * IndexOutOfBoundsException.
	 */
	public String getPushListLastRequestId()
	{
		return pushList.get(pushList.size()-1).getRequestId();
	}
	
	public boolean compPushListRequestDate(String originalData, String newData)
	{
		return true;
	}
	
	public ArrayList<Polling_PushList> getPollingList()
	{
		return pollingList;
	}
	
	/**
	 * The parameter order (id, RT, request date, end date) differs from setPushList; insertion
	 * follows the same addFirst rule.
	 */
	public void setPollingList(String request_Id, String request_RT, String req_Date, String end_Date, String alert, String message, boolean addFirst )
	{
		Polling_PushList polling_PushList = new Polling_PushList();
		polling_PushList.setRequest_Id(request_Id);
		polling_PushList.setRequest_RT(request_RT);
		polling_PushList.setReq_Date(req_Date);
		polling_PushList.setEnd_Date(end_Date);
		polling_PushList.setAlert(alert);
		polling_PushList.setMessage(message);
		
		if(addFirst){
			pollingList.add(0,polling_PushList);
		}else{
			pollingList.add(polling_PushList);
		}
	}
	
	public String getPollingListCount()
	{
		return String.valueOf(pollingList.size());
	}
	
	/**
	 * Returns the matching id or null, scanning from index 0; same null-id behaviour as the push
	 * list lookup.
	 */
	public String hasPollingListFwdCount(String requestId)
	{
		for(int i=0; i< pollingList.size(); i++){
			if( pollingList.get(i).getRequest_Id().equals(requestId)){
				return pollingList.get(i).getRequest_Id();
			}
		}
		return null;
	}
	
	/**
	 * Reverse scan of the polling list; returns the same value as the forward scan.
	 */
	public String hasPollingListRevCount(String requestId)
	{
		for(int i=pollingList.size()-1; i >=0; i--){
			if( pollingList.get(i).getRequest_Id().equals(requestId)){
				return pollingList.get(i).getRequest_Id();
			}
		}
		return null;
	}

	
	/**
	 * Returns the id of the last polling entry; on an empty list get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public String getPollingLastRequestId(String requestID)
	{
		return pollingList.get(pollingList.size()-1).getRequest_Id();
	}

	public ArrayList<Message_List> getMessageList()
	{
		return messageList;
	}
	
	/**
	 * True when any stored message has this request id; entries with a null id are skipped, and a
	 * null argument never matches because equals(null) is false.
	 */
	public boolean getOverlapMessage(String requestid)
	{
		for(int i=0; i<messageList.size(); i++){
			if(messageList.get(i).getRequestId() != null){
				if(messageList.get(i).getRequestId().equals(requestid)){
					return true;
				}
			}
		}
		return false;
	}
	
	public void setMessageList(String alert, String message, String requestid)
	{
		// Drop the oldest 100 entries once the list is full
		if ( messageList.size() == 200 ) {
			for ( int i = 0; i < 100; i++ ) {
				messageList.remove(0);
			}
		}
		// The receive time is formatted in the device's default time zone as yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Message_List message_list = new Message_List();
		// A null alert is not passed to the setter, so the entry keeps its default alert.
		if(alert != null){
			message_list.setAlert(alert);
		}
		message_list.setMessage(message);
		message_list.setRequestId(requestid);
		message_list.setTime(sdf.format(new Date()));
		
		// New messages go to the end, so index 0 is always the oldest, which is what the trim
		// above removes.
		messageList.add(message_list);
	}

	public void clearMessageList()
	{
		messageList.clear();
	}

	public void setAppid(Context context, String AppID){
		SetAppID(context, AppID);
	}
	
	/**
	 * A stored value wins; the constant is used only when the AppID key is absent. With Android
	 * preferences, putString with null removes the key.
	 */
	public String getAppid(Context context){
		String AppID = GetAppID(context);
		if ( AppID == null ) return PushLibraryConstant.APP_ID;
		else return AppID;
	}
	
	public String getUserCN(Context context){
		String UserCN = GetUserCN(context);
		if ( UserCN == null ) return PushLibraryConstant.UserCN;
		else return UserCN;
	}
	
	public void setUserCN(Context context, String UserCN){
		SetUserCN(context, UserCN);
	}
	
	public void setServerAddress(Context context, String address){
		SetServerAddress(context, address);
	}
	
	public String getServerAddress(Context context){
		String ServerAddress = GetServerAddress(context);
		if ( ServerAddress == null ) return PushLibraryConstant.SERVER_ADDRESS;
		else return ServerAddress;
	}
	
	public void setPopupYN(Context context, String yn){
		SetPopupYN(context, yn);
	}
	
	/**
	 * Defaults to "N" when PopupYN was never stored.
	 */
	public String getPopupYN(Context context){
		String PopupYN = GetPopupYN(context);
		if ( PopupYN == null ) return "N";
		else return PopupYN;
	}
	
	/**
	 * Every preference helper here uses the same private "PushLibrarySetting" file that
	 * PushLibraryReceiver also writes registration data to.
	 */
	private static void SetServerAddress(Context context, String address) {
		SharedPreferences prefs = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
		// commit writes synchronously; its boolean result is ignored.
		prefs.edit().putString("ServerAddress", address).commit();
	}
	
	private static String GetServerAddress(Context context){
		SharedPreferences prefs = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
		return prefs.getString("ServerAddress", null);
	}
	
	private static void SetUserCN(Context context, String UserCN) {
		SharedPreferences prefs = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
		prefs.edit().putString("UserCN", UserCN).commit();
	}
	
	private static String GetUserCN(Context context){
		SharedPreferences prefs = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
		return prefs.getString("UserCN", null);
	}
	
	private static void SetAppID(Context context, String AppID) {
		SharedPreferences prefs = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
		prefs.edit().putString("AppID", AppID).commit();
	}
	
	private static String GetAppID(Context context){
		SharedPreferences prefs = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
		return prefs.getString("AppID", null);
	}
	
	private static void SetPopupYN(Context context, String popupyn) {
		SharedPreferences prefs = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
		prefs.edit().putString("PopupYN", popupyn).commit();
	}
	
	private static String GetPopupYN(Context context){
		SharedPreferences prefs = context.getSharedPreferences("PushLibrarySetting", Context.MODE_PRIVATE);
		return prefs.getString("PopupYN", null);
	}
	
	
}
