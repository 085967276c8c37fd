/*
 * Offers static entry points for event posts, their comments and attachment lists, each one
 * sending a single request through FamilyEventPlugin. Every method puts a subService constant and
 * its own arguments into a JSONObject. It then creates a new FamilyEventPlugin with the caller's
 * context and callbacks and calls request with the JSON text. Results come back asynchronously
 * through those callbacks. The methods return nothing and do not check the code that request
 * returns, so the callbacks are the caller's only channel for results.
 */
package kr.go.fenvomex.mobp.mff.lib.plugins.familyevent;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MDHFamilyEvent extends NewMDHPlugin {

	private static final String TAG = MDHFamilyEvent.class.getSimpleName();

	/**
	 * Called by FamilyEventPlugin's listener when the broker reply code is 0; data is the raw
	 * result string from the broker, passed on without parsing.
	 */
	public interface MDHFamilyEventSuccessCallback {
		/**
		 * The first argument is the broker result code, which the listener always passes as 0
		 * here.
		 */
		public void onFamilyEventSuccess(int resultCode, String data);
	}
	/**
	 * Receives every non-zero broker reply code, with the reply data passed as errorMsg; it is not
	 * called for failures that happen while the request is being built or submitted here.
	 */
	public interface MDHFamilyEventErrorCallback {
		public void onFamilyEventError(int resultCode, String errorMsg);
	}

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////// Public Methods //////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	public final static String FMEV_LIST_SERVICE		= "CMM_CPNT_FMEV_LIST";
	/**
	 * Each of these constants, including the list one above, is sent as the subService value and
	 * selects one operation within the single broker service ID that FamilyEventPlugin uses.
	 */
	public final static String FMEV_DETAIL_SERVICE		= "CMM_CPNT_FMEV_DETAIL";
	public final static String FMEV_SAVE_SERVICE		= "CMM_CPNT_FMEV_SAVE";
	public final static String FMEV_MODIFY_SERVICE		= "CMM_CPNT_FMEV_MODIFY";
	public final static String FMEV_REMOVE_SERVICE		= "CMM_CPNT_FMEV_REMOVE";
	public final static String FMEV_COMMENT_LIST_SERVICE	= "CMM_CPNT_FMEV_COMMENT_LIST";
	public final static String FMEV_COMMENT_SAVE_SERVICE	= "CMM_CPNT_FMEV_COMMENT_SAVE";
	public final static String FMEV_COMMENT_REMOVE_SERVICE	= "CMM_CPNT_FMEV_COMMENT_REMOVE";
	public final static String FMEV_COMMENT_MODIFY_SERVICE	= "CMM_CPNT_FMEV_COMMENT_MODIFY";
	public final static String FMEV_FILE_LIST_SERVICE	= "CMM_CPNT_FMEV_FILE_LIST";

	/**
	 * 행사정보 리스트
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param pageIndex - 현재 페이지
	 * @param searchCnd - 검색조건
	 * @param searchWrd - 검색단어
	 */
	public static void getFamilyEventList(Context context, MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String pageIndex, String searchCnd, String searchWrd) {

		LogUtil.log_d(TAG, "getFamilyEventList args :: "+pageIndex);
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_LIST_SERVICE);
			// All paging and search values are sent as strings unchanged; with org.json, putting a
			// null value removes the key, so a null searchCnd or searchWrd is simply left out of
			// the payload.
			jsonObj.put("pageIndex", pageIndex);
			jsonObj.put("searchCnd", searchCnd);
			jsonObj.put("searchWrd", searchWrd);

			LogUtil.log_d(TAG, "getFamilyEventList jsonObj :: "+jsonObj.toString());
			// A fresh plugin per call keeps each call's callbacks attached to its own listener, so
			// overlapping calls do not share or overwrite callbacks.
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			// Errors are only logged; neither callback is invoked from this method, so the caller
			// gets no signal when building the request fails.
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 행사정보 상세보기
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param nttId - 게시물id
	 */
	public static void getFamilyEventDetail(Context context, MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String nttId) {

		LogUtil.log_d(TAG, "getFamilyEventDetail args :: "+nttId);
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_DETAIL_SERVICE);
			// The detail request carries only the post id; for example nttId "123" produces a
			// payload with subService set to the detail constant and nttId set to "123".
			jsonObj.put("nttId", nttId);

			LogUtil.log_d(TAG, "getFamilyEventDetail jsonObj :: "+jsonObj.toString());
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 글 등록
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param nttSj - 제목
	 * @param nttCn - 내용
	 * @param filePath - 파일 업로드할 Path
	 */
	public static void postRegist(Context context, MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String nttSj, String nttCn, String filePath) {

		LogUtil.log_d(TAG, "postRegist args :: "+nttCn);
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_SAVE_SERVICE);
			jsonObj.put("nttSj", nttSj);
			jsonObj.put("nttCn", nttCn);
			// filePath is put in the payload as a plain string; no file is opened or read on this
			// side.
			jsonObj.put("filePath", filePath);

			LogUtil.log_d(TAG, "postRegist jsonObj :: "+jsonObj.toString());
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 글 수정
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param nttSj - 제목
	 * @param nttCn - 내용
	 * @param nttId - 게시물id
	 * @param filePath - 추가로 업로드 할 파일Path
	 */
	public static void postEdit(Context context, 
			MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String nttSj, String nttCn, String nttId, String filePath) {

		LogUtil.log_d(TAG, "postEdit args :: "+nttCn);
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_MODIFY_SERVICE);
			jsonObj.put("nttSj", nttSj);
			jsonObj.put("nttCn", nttCn);
			// Unlike postRegist, the edit payload also carries nttId to name the post being
			// changed, and filePath holds only the files added by this edit.
			jsonObj.put("nttId", nttId);
			jsonObj.put("filePath", filePath);

			LogUtil.log_d(TAG, "postEdit jsonObj :: "+jsonObj.toString());
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 글 삭제
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param nttId - 게시물id
	 */
	public static void postDelete(Context context, MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String nttId) {

		LogUtil.log_d(TAG, "postDelete args :: "+nttId);
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_REMOVE_SERVICE);
			// Deletion is keyed by nttId alone; the payload has no other field, so a null nttId
			// sends a request with only subService.
			jsonObj.put("nttId", nttId);

			LogUtil.log_d(TAG, "postDelete jsonObj :: "+jsonObj.toString());
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 댓글 리스트
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param nttId - 게시물id
	 */
	public static void getPostReplyList(Context context, MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String nttId) {

		LogUtil.log_d(TAG, "getPostReplyList args :: "+nttId);
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_COMMENT_LIST_SERVICE);
			// Comment listing is keyed by the post id, while deleting and editing a comment are
			// keyed by commentNo.
			jsonObj.put("nttId", nttId);

			LogUtil.log_d(TAG, "getPostReplyList jsonObj :: "+jsonObj.toString());
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 댓글 작성
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param nttId - 게시물id
	 * @param commentCn - 댓글내용
	 */
	public static void postReplyRegist(Context context, MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String nttId, String commentCn) {

		LogUtil.log_d(TAG, "postReplyRegist args :: "+nttId);
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_COMMENT_SAVE_SERVICE);
			jsonObj.put("nttId", nttId);
			// The comment text goes under commentCn, the same key postReplyModify uses for the new
			// text.
			jsonObj.put("commentCn", commentCn);

			LogUtil.log_d(TAG, "postReplyRegist jsonObj :: "+jsonObj.toString());
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 댓글 삭제
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param commentNo - 댓글번호
	 */
	public static void postReplyDelete(Context context, MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String commentNo) {

		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_COMMENT_REMOVE_SERVICE);
			// The comment to remove is named by commentNo, not by the post id.
			jsonObj.put("commentNo", commentNo);

			LogUtil.log_d(TAG, "postReplyDelete jsonObj :: "+jsonObj.toString());
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 댓글 수정
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param commentNo - 댓글번호
	 * @param commentCn - 댓글내용
	 */
	public static void postReplyModify(Context context, MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String commentNo, String commentCn) {

		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_COMMENT_MODIFY_SERVICE);
			jsonObj.put("commentNo", commentNo);
			// Both commentNo and commentCn are sent, so an edit replaces the text of the comment
			// named by commentNo.
			jsonObj.put("commentCn", commentCn);

			LogUtil.log_d(TAG, "postReplyModify jsonObj :: "+jsonObj.toString());
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 가족행사 첨부파일 정보 리스트
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param atchFileId - 첨부파일id
	 */
	public static void getAttachFileList(Context context, MDHFamilyEventSuccessCallback successCallback,
			MDHFamilyEventErrorCallback errorCallback, String atchFileId) {

		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("subService", FMEV_FILE_LIST_SERVICE);
			// Attachments are looked up by atchFileId rather than by post id.
			jsonObj.put("atchFileId", atchFileId);

			LogUtil.log_d(TAG, "getAttachFileList jsonObj :: "+jsonObj.toString());
			FamilyEventPlugin familyEventPlugin = new FamilyEventPlugin(context, successCallback, errorCallback);
			familyEventPlugin.request(jsonObj.toString());
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	@Override
	public MDHPluginResult getVersions() {
		// The version query returns null, and the remaining lifecycle hooks below do nothing,
		// because all of this class's work is done in the static methods.
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

}
