package kr.go.fenvomex.mobp.mff.lib.plugins.board;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Native 코드에서 게시판 서비스를 호출하기 위한 정적 메서드 모음.
 * 각 메서드는 BoardPlugin을 통해 요청을 보내고 결과를 Native Callback으로 전달받는다.
 */
public class MDHBoard extends NewMDHPlugin {
	private static final String TAG = MDHBoard.class.getSimpleName();
	
	// Available Board Service List
	public static final String BBS_LIST_SERVICE 			= "CMM_CPNT_BBS_LIST";
	public static final String BBS_DETAIL_SERVICE			= "CMM_CPNT_BBS_DETAIL";
	public static final String BBS_SAVE_SERVICE				= "CMM_CPNT_BBS_SAVE";
	public static final String BBS_REPLY_SAVE_SERVICE		= "CMM_CPNT_BBS_REPLY_SAVE";
	public static final String BBS_MODIFY_SERVICE			= "CMM_CPNT_BBS_MODIFY";
	public static final String BBS_REMOVE_SERVICE			= "CMM_CPNT_BBS_REMOVE";
	public static final String BBS_COMMENT_LIST_SERVICE		= "CMM_CPNT_BBS_COMMENT_LIST";
	public static final String BBS_COMMENT_SAVE_SERVICE		= "CMM_CPNT_BBS_COMMENT_SAVE";
	public static final String BBS_COMMENT_REMOVE_SERVICE	= "CMM_CPNT_BBS_COMMENT_REMOVE";
	public static final String BBS_COMMENT_MODIFY_SERVICE	= "CMM_CPNT_BBS_COMMENT_MODIFY";
	public static final String BBS_FILE_LIST_SERVICE		= "CMM_CPNT_BBS_FILE_LIST";
	
	
	/**
	 * Receives the broker result code, always 0 on this path, and the raw response data string.
	 */
	public interface MDHBoardSuccessCallback {
		public abstract void onBoardSuccess(int statusCode, String responseData);
	}
	
	/**
	 * Receives the nonzero broker result code and the raw response data unchanged.
	 */
	public interface MDHBoardErrorCallback {
        public abstract void onBoardError(int statusCode, String responseData);
    }
	
	/**
	 * 게시판 목록 조회
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param pageIndex 페이지 인덱스
	 * @param searchCnd 검색 조건
	 * @param searchWrd 검색어
	 */
	public static void getBoardList(Context ctx,
			MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,
			String pageIndex, String searchCnd, String searchWrd) {
		
		// Every method here builds a JSON body whose "subService" selects one of the constants
		// above, then sends it through a fresh BoardPlugin. Each call is fire-and-forget: failures
		// during setup are only logged, so neither callback runs and the caller gets no signal.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_LIST_SERVICE);
			// Paging and search values go through as strings; a null value makes JSONObject.put
			// drop the key rather than send null.
			jsonObj.put("pageIndex", pageIndex);
			jsonObj.put("searchCnd", searchCnd);
			jsonObj.put("searchWrd", searchWrd);			
		
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			// The MDHPluginResult from request is ignored, so a -10099 from a failed setup is lost
			// here.
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}	
	
	/**
	 * 게시판 상세 조회
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param nttId 조회할 게시물의 ID
	 */
	public static void getBoardDetail(Context ctx,
			MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,
			String nttId) {		
		
		// Null nttId drops the key from the request body entirely.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_DETAIL_SERVICE);
			jsonObj.put("nttId", nttId);		
		
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}	
	
	/**
	 * 게시글 등록
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param nttSj	게시글 제목
	 * @param nttCn	게시글 내용
	 * @param filePath 업로드 파일정보
	 */
	public static void postRegist(Context ctx,
			MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,
			String nttSj, String nttCn, String filePath) {
		
		// filePath is sent as a plain string in the request body; this class does not read the
		// file.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_SAVE_SERVICE);
			jsonObj.put("nttSj", nttSj);		
			jsonObj.put("nttCn", nttCn);		
			jsonObj.put("filePath", filePath);							
		
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}
	
	/**
	 * 답글 등록
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param nttSj	답글 제목
	 * @param nttCn	답글 내용
	 * @param nttId 부모글 고유번호
	 * @param sortOrdr 부모글 정렬순서
	 * @param replyLc 부모글 답글 깊이
	 * @param filePath 업로드 파일정보
	 */
	public static void replyRegist(Context ctx,
			MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,  
			String nttSj, String nttCn, String nttId, String sortOrdr, String replyLc,
			String filePath) {
		
		// A reply needs the parent's nttId, sortOrdr and replyLc so the server can place it; all
		// three are sent as strings unchecked.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_REPLY_SAVE_SERVICE);
			jsonObj.put("nttSj", nttSj);		
			jsonObj.put("nttCn", nttCn);
			jsonObj.put("nttId", nttId);
			jsonObj.put("sortOrdr", sortOrdr);
			jsonObj.put("replyLc", replyLc);		
			jsonObj.put("filePath", filePath);							
		
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}
	
	/**
	 * 게시글 수정
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param nttSj	게시글 제목
	 * @param nttCn	게시글 내용
	 * @param nttId 게시글 고유번호
	 * @param filePath 업로드 파일정보
	 */
	public static void postEdit(Context ctx,
			MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback, 						
			String nttSj, String nttCn, String nttId, String filePath) {
		
		// Editing sends the same title, content and file fields as registration plus nttId to name
		// the target post.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_MODIFY_SERVICE);
			jsonObj.put("nttSj", nttSj);		
			jsonObj.put("nttCn", nttCn);
			jsonObj.put("nttId", nttId);
			jsonObj.put("filePath", filePath);							
		
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}
	
	/**
	 * 게시글 삭제
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param nttId 게시글 고유번호
	 */
	public static void postDelete(Context ctx,
			MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,
			String nttId) {		
		
		// Deletion is keyed only by nttId; no confirmation or ownership check happens on this
		// side.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_REMOVE_SERVICE);
			jsonObj.put("nttId", nttId);		
		
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 댓글 정보 조회
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param nttId 부모글 고유번호
	 */
	public static void getPostReplyList(Context ctx,
			MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,
			String nttId) {		
		
		// Comments are listed by parent post nttId, not by commentNo.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_COMMENT_LIST_SERVICE);
			jsonObj.put("nttId", nttId);		
		
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}	
	
	/**
	 * 댓글 등록
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param nttId 부모글 고유번호
	 * @param commentCn 댓글 내용
	 */
	public static void postReplyRegist(Context ctx,
				MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,	
				String nttId, String commentCn) {
		
		// A new comment is tied to its post by nttId; deleting or editing a comment uses commentNo
		// instead.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_COMMENT_SAVE_SERVICE);
			jsonObj.put("nttId", nttId);		
			jsonObj.put("commentCn", commentCn);
					
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}
	
	/**
	 * 댓글 삭제
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param commentNo 댓글 고유번호
	 */
	public static void postReplyDelete(Context ctx,
				MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,								
				String commentNo) {		
		
		// commentNo identifies a single comment, unlike nttId, which names a post.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_COMMENT_REMOVE_SERVICE);
			jsonObj.put("commentNo", commentNo);		
		
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}	

	/**
	 * 댓글 수정
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param commentNo 댓글 고유번호
	 * @param commentCn 수정할 댓글 내용
	 */
	public static void postReplyModify(Context ctx,
				MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,	
				String commentNo, String commentCn) {
		
		// Modify sends commentNo and the replacement text; an empty commentCn is sent as given.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_COMMENT_MODIFY_SERVICE);
			jsonObj.put("commentNo", commentNo);		
			jsonObj.put("commentCn", commentCn);
					
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}	
	
	
	/**
	 * 첨부 파일 목록
	 * @param ctx 컨텍스트객채
	 * @param successCallback Native Success Callback 객체
	 * @param errorCallback Native Error Callback 객체
	 * @param atchFileId 첨부파일 고유 ID 
	 */
	public static void getAttachFileList(Context ctx,
				MDHBoardSuccessCallback successCallback, MDHBoardErrorCallback errorCallback,	
				String atchFileId) {		
		
		// Attachments are looked up by atchFileId, separate from the post's nttId.
		try {
			JSONObject jsonObj = new JSONObject();		
			jsonObj.put("subService", BBS_FILE_LIST_SERVICE);
			jsonObj.put("atchFileId", atchFileId);		
		
			BoardPlugin boardPlugin = new BoardPlugin(ctx, successCallback, errorCallback);
			boardPlugin.request(jsonObj.toString());
		} catch(JSONException e) {
			LogUtil.errorLog(TAG, e);
		} catch(Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}		
	
	
	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}



	   @Override
	    public MDHPluginResult getVersions() {
	        // Returns null like BoardPlugin; callers must handle a missing version result.
	        return null;
	    }
	
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Do Nothing 
    }	
	
}
