package kr.go.fenvomex.mobp.mff.lib.plugins.user;

import android.content.Context;
import android.content.Intent;

import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MOBILE STEP 사용자 디렉토리 서비스 기능
 * - 그룹정보 조회
 * - 부서 정보 조회
 * - 사용자 정보 조회
 * - 사용자 통합검색
 */
public class MDHUser extends NewMDHPlugin {
	/**
	 * 로그용 TAG
	 */
	private static final String TAG = MDHUser.class.getSimpleName();

	// 부서 디렉토리 정보
	/**
	 * 부서정보대이터베이스 - Admin그룹 상세 정보
	 */
	public static final String FIND_ORG_DN_SERVICE = "CMM_CPNT_ORMB_FIND_ORG_DN";
	/**
	 * 부서정보대이터베이스 - 부서코드 정보
	 */
	public static final String FIND_ORG_OUCODE_SERVICE = "CMM_CPNT_ORMB_FIND_ORG_OUCODE";
	/**
	 * 부서정보대이터베이스- 사용자 부서코드 정보
	 */
	public static final String FIND_ORG_USER_TOP_SERVICE = "CMM_CPNT_ORMB_FIND_ORG_USER_TOP";
	/**
	 * 부서정보대이터베이스 - 하위부서 정보
	 */
	public static final String FIND_SUB_ORG_SERVICE = "CMM_CPNT_ORMB_FIND_SUB_ORG";

	// 사용자 디렉토리 정보
	/**
	 * 사용자정보대이터베이스 - user dn 으로 상세정보 조회
	 */
	public static final String FIND_USER_DN_SERVICE = "CMM_CPNT_ORMB_FIND_USER_DN";
	/**
	 * 사용자정보대이터베이스 - user id, ouCode 로 상세정보 조회
	 */
	public static final String FIND_USER_CN_OUCODE_SERVICE = "CMM_CPNT_ORMB_FIND_USER_CN_OUCODE";
	/**
	 * 사용자정보대이터베이스 - 사용자 정보 리스트 조회
	 */
	public static final String FIND_SUB_USER_SERVICE = "CMM_CPNT_ORMB_FIND_SUB_USER";

	// 디렉토리 통합검색
	/**
	 * 부서정보 및 관리자정보 검색 서비스
	 */
	public static final String SEARCH_ORG_SERVICE = "CMM_CPNT_ORMB_SEARCH_ORG";
	/**
	 * 사용자정보 검색 서비스
	 */
	public static final String SEARCH_USER_SERVICE = "CMM_CPNT_ORMB_SEARCH_USER";


	/**
	 * MDHUser 플러그인 네이티브 성공 콜백 인터페이스
	 */
	public interface MDHUserSuccessCallback {
		public void onUserSuccess(int code, String message);
	}
	
	/**
	 * MDHUser 플러그인 네이티브 실패 콜백 인터페이스
	 */
	public interface MDHUserErrorCallback {
		public void onUserError(int code, String data);
	}

	/**
	 * 그룹 상세 정보 조회 API
	 *
	 * @param successCallback <pre>
	 * 성공시 호출되는 콜백 인터페이스
	 * 모바일스텝 원본 데이터가 전달된다.
	 * </pre>
	 * @param errorCallback 실패시 호출되는 콜백 인터페이스
	 * @param dn 부서의 dn 정보
	 */
	public static void getOrgDetailWithDN(Context context,
			MDHUserSuccessCallback successCallback,
			MDHUserErrorCallback errorCallback,
			String dn) {
		
		LogUtil.log_d(TAG, "getOrgDetailWithDN dn :: " + dn);
        // Every lookup in this class follows the same shape: a JSON object whose "subService"
        // names the directory operation, plus that operation's key fields, sent through a fresh
        // UserPlugin under one broker service ID.
        try {
			JSONObject jsonObj = new JSONObject();
			// The subService value decides which directory lookup runs; the other keys must match
			// what that lookup expects, here "dn" alone.
			jsonObj.put("subService", FIND_ORG_DN_SERVICE);
            jsonObj.put("dn", dn);

            LogUtil.log_d(TAG, "getOrgDetailWithDN jsonObj :: " + jsonObj.toString());
            // A new UserPlugin is made per call, so each request carries its own callbacks and
            // broker listener, and concurrent lookups do not share state.
            UserPlugin searchUserPlugin = new UserPlugin(context, successCallback, errorCallback);
    		// The request is asynchronous; this method returns before either callback runs, and
    		// the plugin's own return value is ignored here.
    		searchUserPlugin.request(jsonObj.toString());

        } catch (JSONException e) {
			LogUtil.errorLog(TAG,e);
        } catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
    }

	// 그룹 상세 정보 조회 2
	/**
	 * 그룹 상세 정보 조회 API
	 *
	 * @param successCallback <pre>
	 * 성공시 호출되는 콜백 인터페이스
	 * 모바일스텝 원본 데이터가 전달된다.
	 * </pre>
	 * @param errorCallback 실패시 호출되는 콜백 인터페이스
	 * @param ouCode 부서 코드
	 */
	public static void getOrgDetailWithOU(Context context,
			MDHUserSuccessCallback successCallback,
			MDHUserErrorCallback errorCallback,
			String ouCode) {
		
		LogUtil.log_d(TAG, "getOrgDetailWithOU ouCode :: " + ouCode);
        try {
        	JSONObject jsonObj = new JSONObject();
            // This lookup is keyed by the department code alone, under the "ouCode" key.
            jsonObj.put("subService", FIND_ORG_OUCODE_SERVICE);
            jsonObj.put("ouCode", ouCode);

            LogUtil.log_d(TAG, "getOrgDetailWithOU jsonObj :: " + jsonObj.toString());
            UserPlugin searchUserPlugin = new UserPlugin(context, successCallback, errorCallback);
    		searchUserPlugin.request(jsonObj.toString());
            
        } catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
        } catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	// 사용자 최상위 부서 조회
	/**
	 * 사용자 최상위 부서 조회 API
	 *
	 * @param successCallback <pre>
	 * 성공시 호출되는 콜백 인터페이스
	 * 모바일스텝 원본 데이터가 전달된다.
	 * </pre>
	 * @param errorCallback 실패시 호출되는 콜백 인터페이스
	 * @param cn 사용자 아이디
	 * @param ouCode 부서 코드
	 */
	public static void getUserTopOrg(Context context,
			MDHUserSuccessCallback successCallback,
			MDHUserErrorCallback errorCallback,
			String cn,
			String ouCode) {
		
		LogUtil.log_d(TAG, "getUserTopOrg cn  :: " + cn+",ouCode : "+ouCode);
        try {
			JSONObject jsonObj = new JSONObject();
			// This lookup needs both the user id ("cn") and the department code; both go into the
			// same JSON object as separate keys.
			jsonObj.put("subService", FIND_ORG_USER_TOP_SERVICE);
            jsonObj.put("cn", cn);
            jsonObj.put("ouCode", ouCode);

            LogUtil.log_d(TAG, "getUserTopOrg jsonObj :: " + jsonObj.toString());
            UserPlugin searchUserPlugin = new UserPlugin(context, successCallback, errorCallback);
    		searchUserPlugin.request(jsonObj.toString());

        } catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
        } catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	// 하위 부서 정보 조회
	/**
	 * 하위 부서 정보 조회 API
	 *
	 * @param successCallback <pre>
	 * 성공시 호출되는 콜백 인터페이스
	 * 모바일스텝 원본 데이터가 전달된다.
	 * </pre>
	 * @param errorCallback 실패시 호출되는 콜백 인터페이스
	 * @param dn 그룹의 dn 정보
	 */
	public static void getSubOrgList(Context context,
			MDHUserSuccessCallback successCallback,
			MDHUserErrorCallback errorCallback,
			String dn) {
		
		LogUtil.log_d(TAG, "getSubOrgList dn :: " + dn);
        try {
        	JSONObject jsonObj = new JSONObject();
            // The same "dn" key as the group detail lookup is used, but with the sub-department
            // service, so only the subService value tells the two apart.
            jsonObj.put("subService", FIND_SUB_ORG_SERVICE);
            jsonObj.put("dn", dn);

            LogUtil.log_d(TAG, "getSubOrgList jsonObj :: " + jsonObj.toString());
            UserPlugin searchUserPlugin = new UserPlugin(context, successCallback, errorCallback);
    		searchUserPlugin.request(jsonObj.toString());

        } catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
        } catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
    }
	
	// 사용자 상세 정보 조회
	/**
	 * 사용자 상세 정보 조회 API
	 *
	 * @param successCallback <pre>
	 * 성공시 호출되는 콜백 인터페이스
	 * 모바일스텝 원본 데이터가 전달된다.
	 * </pre>
	 * @param errorCallback 실패시 호출되는 콜백 인터페이스
	 * @param dn 사용자의 dn 정보
	 */
	public static void getUserDetailInfo(Context context,
			MDHUserSuccessCallback successCallback,
			MDHUserErrorCallback errorCallback,
			String dn) {
		
		LogUtil.log_d(TAG, "getUserDetailInfo dn :: " + dn);
        try {
        	JSONObject jsonObj = new JSONObject();
			// Here "dn" identifies a user rather than a department; the service name is what sets
			// that meaning.
			jsonObj.put("subService", FIND_USER_DN_SERVICE);
            jsonObj.put("dn", dn);

            LogUtil.log_d(TAG, "getUserDetailInfo jsonObj :: " + jsonObj.toString());
            UserPlugin noticePlugin = new UserPlugin(context, successCallback, errorCallback);
    		noticePlugin.request(jsonObj.toString());

        } catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
        } catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
    }

	// 2. 사용자 상세 정보 조회
	/**
	 * 사용자 상세 정보 조회 API
	 *
	 * @param successCallback <pre>
	 * 성공시 호출되는 콜백 인터페이스
	 * 모바일스텝 원본 데이터가 전달된다.
	 * </pre>
	 * @param errorCallback 실패시 호출되는 콜백 인터페이스
	 * @param cn 사용자 아이디
	 * @param ouCode 부서 코드
	 */
	public static void getUserDetailInfoCN(Context context,
			MDHUserSuccessCallback successCallback,
			MDHUserErrorCallback errorCallback,
			String cn,
			String ouCode) {

		LogUtil.log_d(TAG, "getUserDetailInfo cn :: " + cn + ", ouCode : " + ouCode);
        try {
        	JSONObject jsonObj = new JSONObject();
			// This is the alternative to a dn lookup: the user is found by id together with
			// department code.
			jsonObj.put("subService", FIND_USER_CN_OUCODE_SERVICE);
            jsonObj.put("cn", cn);
            jsonObj.put("ouCode", ouCode);

            LogUtil.log_d(TAG, "getUserDetailInfo jsonObj :: " + jsonObj.toString());
            UserPlugin searchUserPlugin = new UserPlugin(context, successCallback, errorCallback);
    		searchUserPlugin.request(jsonObj.toString());

        } catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
        } catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
    }

	// 사용자 리스트 정보 조회
	/**
	 * 그룹 사용자 리스트 정보 조회 API
	 *
	 * @param successCallback <pre>
	 * 성공시 호출되는 콜백 인터페이스
	 * 모바일스텝 원본 데이터가 전달된다.
	 * </pre>
	 * @param errorCallback 실패시 호출되는 콜백 인터페이스
	 * @param dn 그룹의 dn 정보
	 */
    public static void getOrgUserList(Context context,
    								  MDHUserSuccessCallback successCallback,
									  MDHUserErrorCallback errorCallback,
									  String dn) {
		
		LogUtil.log_d(TAG, "getOrgUserList dn :: " + dn);
        try {
			JSONObject jsonObj = new JSONObject();
			// This returns the users under the group named by dn, not sub-departments.
			jsonObj.put("subService", FIND_SUB_USER_SERVICE);
            jsonObj.put("dn", dn);

            LogUtil.log_d(TAG, "getOrgUserList jsonObj :: " + jsonObj.toString());
            UserPlugin searchUserPlugin = new UserPlugin(context, successCallback, errorCallback);
    		searchUserPlugin.request(jsonObj.toString());

        } catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
        } catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
    }
    

	// 부서 및 부서 사용자 통합 검색
	/**
	 * 부서 및 부서 사용자 통합 검색
	 *
	 * @param successCallback <pre>
	 * 성공시 호출되는 콜백 인터페이스
	 * 모바일스텝 원본 데이터가 전달된다.
	 * </pre>
	 * @param errorCallback 실패시 호출되는 콜백 인터페이스
	 * @param ou 부서 명
	 * @param ouCode 부서 코드
	 */
	public static void getOrg(Context context, 
			MDHUserSuccessCallback successCallback,
			MDHUserErrorCallback errorCallback,
			String ou,
			String ouCode) {
		
		LogUtil.log_d(TAG, "getOrg ou :: " + ou+", ouCode : "+ouCode);
        try {
			JSONObject jsonObj = new JSONObject();
			// For this search the department name is sent under "ou" alongside "ouCode".
			jsonObj.put("subService", SEARCH_ORG_SERVICE);
			jsonObj.put("ou", ou);
            jsonObj.put("ouCode", ouCode);

            LogUtil.log_d(TAG, "getOrg jsonObj :: " + jsonObj.toString());
            UserPlugin searchUserPlugin = new UserPlugin(context, successCallback, errorCallback);
    		searchUserPlugin.request(jsonObj.toString());

        } catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
        } catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	/**
	 * 사용자 통합 검색
	 *
	 * @param successCallback <pre>
	 * 성공시 호출되는 콜백 인터페이스
	 * 모바일스텝 원본 데이터가 전달된다.
	 * </pre>
	 * @param errorCallback 실패시 호출되는 콜백 인터페이스
	 * @param cn 사용자 아이디
	 * @param ouCode 부서 코드
	 */
	public static void search(Context context, 
			MDHUserSuccessCallback successCallback,
			MDHUserErrorCallback errorCallback,
			String cn,
			String ouCode) {
		
		LogUtil.log_d(TAG, "search cn :: " + cn+", ouCode : "+ouCode);
        try {
			JSONObject jsonObj = new JSONObject();
			// This uses the same keys as getUserDetailInfoCN, but the search service is named
			// instead of the detail lookup.
			jsonObj.put("subService", SEARCH_USER_SERVICE);
			jsonObj.put("cn", cn);
            jsonObj.put("ouCode", ouCode);

            LogUtil.log_d(TAG, "search jsonObj :: " + jsonObj.toString());
            UserPlugin searchUserPlugin = new UserPlugin(context, successCallback, errorCallback);
    		searchUserPlugin.request(jsonObj.toString());

        } catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
        } catch (Exception e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	@Override
	public MDHPluginResult getVersions() {
		// This plugin reports no version information and returns null.
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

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
}
