/*
 * Holds the int and String constants of the attachment viewer: service, request and language
 * types, row counts and heights, progress and loading-state values, handler message ids, request
 * and page-move tags, viewer event ids, page transition directions, progress maxima and server
 * error codes. Values are unique only within a group, and several groups reuse the same numbers.
 */
package com.ralbevan.app;

public class AttachConstants {
    
    /**
     * Service types 1 and 2 share their values with the HTML and ATTACHFILE request types and the
     * two language types, so a value's meaning depends on which field holds it.
     */
    public static final int SERVICE_TYPE_MAIL                   = 1;
    public static final int SERVICE_TYPE_APPROVAL               = 2;
    
    public static final int REQUEST_TYPE_HTML                   = 1;
    public static final int REQUEST_TYPE_ATTACHFILE             = 2;
    
    public static final int LANG_TYPE_KO_KR                     = 1;
    public static final int LANG_TYPE_EN_US                     = 2;
    
    public static final int ATTACH_CACHE_SIZE                   = 7; 
    
    /**
     * Portrait shows twice as many rows as landscape, 4 against 2, and portrait height 200 is
     * likewise double landscape height 100.
     */
    public static final int LANDSCAPE_ATTACH_ROW                = 2; 
    public static final int PORTRAIT_ATTACH_ROW                 = 4;
    
    public static final int LANDSCAPE_ATTACH_HEIGHT             = 100;
    public static final int PORTRAIT_ATTACH_HEIGHT              = 200;
    
    /**
     * Progress-bar ids 71 and 80–84 sit outside the 1–8 loading statuses below; 72 through 79 are
     * not used in this group.
     */
    public static final int PROGRESS_BAR_NOC_CONNECT            = 71;
    public static final int PROGRESS_BAR_NOC_OPENDOC            = 80;
    public static final int PROGRESS_BAR_NOC_OPENITEMLIST       = 81;
    public static final int PROGRESS_BAR_NOC_APPLYPASSWORD      = 82;
    public static final int PROGRESS_BAR_NOC_ALERT              = 83;
    public static final int PROGRESS_BAR_NOC_OPENWHOLESHEET     = 84;
    /**
     * The value is the same text as the constant's name.
     */
    public static final String ALERT_MESSAGE                    = "ALERT_MESSAGE";
    
    
    /*****************************************************/
    /*************Progress Bar Value *********************/
    /*****************************************************/
    public static final int LOADING_STATUS_INIT                 = 1;
    public static final int LOADING_STATUS_CONN                 = 2;
    public static final int LOADING_STATUS_REQ                  = 3;
    public static final int LOADING_STATUS_OPENDOC              = 4;
    public static final int LOADING_STATUS_PRINTPAGE            = 6;
    public static final int LOADING_STATUS_COMPLETE             = 8;
    public static final int LOADING_STATUS_PROGRESS             = 7;
    /**
     * DOCINFO (5) and PROGRESS (7) are declared after COMPLETE (8); sorted by value, the statuses
     * run from 1 to 8 with each value used once.
     */
    public static final int LOADING_STATUS_DOCINFO              = 5;

    

    /**
     * REQ, OPENDOC, PROGRESS and DOCINFO all use 15 and COMPLETE uses 0, so a progress value does
     * not identify its stage.
     */
    public static final int PROGRESS_INIT_VAL                   = 1;
    public static final int PROGRESS_CONN_VAL                   = 3;
    public static final int PROGRESS_REQ_VAL                    = 15;
    public static final int PROGRESS_OPENDOC_VAL                = 15;
    public static final int PROGRESS_COMPLETE_VAL               = 0;
    public static final int PROGRESS_PROGRESS_VAL               = 15;
    public static final int PROGRESS_DOCINFO_VAL                = 15;
    
    public static final int MESSAGE_INIT_DONE_ID                = 10;
    public static final int MESSAGE_PAGE_REQUEST_ID             = 11;
    public static final int MESSAGE_PAGE_LOADING_ID             = 12;
    public static final int MESSAGE_PAGE_LOADING_DONE_ID        = 13;
    /**
     * Message ids run 10–13 and then 15–16; 14 is not used.
     */
    public static final int MESSAGE_PAGE_LOADING_CANCEL         = 15;
    public static final int MESSAGE_ATTACHVIEW_CLOSE            = 16; 

    
    /**
    * RequestTag
    */
    public static final int REQUEST_TYPE_NONE                   = 20;
    /**
     * These tags share the REQUEST_TYPE_ prefix with HTML (1) and ATTACHFILE (2) but use the range
     * 20–24. The WHAT_ tags 30–33 pair with NONE, INIT, PAGE and MOVE, and none pairs with
     * SCAN_WORKER.
     */
    public static final int REQUEST_TYPE_INIT                   = 21;
    public static final int REQUEST_TYPE_PAGE                   = 22;
    public static final int REQUEST_TYPE_MOVE                   = 23;
    public static final int REQUEST_TYPE_SCAN_WORKER            = 24;
    
    public static final int WHAT_NONE_TAG                       = 30;
    public static final int WHAT_INIT_REQUEST_TAG               = 31;
    public static final int WHAT_PAGE_REQUEST_TAG               = 32;
    public static final int WHAT_MOVE_REQUEST_TAG               = 33;
    
    /**
    * 화면 UI 셋팅
    */
    public static final int PAGE_MOVE_NONE                      = 40;
    /**
     * Page-move values run from 40 for no move through 45 for the last page.
     */
    public static final int PAGE_MOVE_FIRST                     = 41;
    public static final int PAGE_MOVE_PRE                       = 42;
    public static final int PAGE_MOVE_PAGENUM                   = 43;
    public static final int PAGE_MOVE_NEXT                      = 44;
    public static final int PAGE_MOVE_LAST                      = 45;
    
    /**
     * Viewer event ids take 50–60, one per value, in alphabetical order of the event names.
     */
    public static final int LP_EVENT_CLOSE_DOC                  = 50;
    public static final int LP_EVENT_CLOSE_ITEM_LIST            = 51;
    public static final int LP_EVENT_CONNECT                    = 52;
    public static final int LP_EVENT_DOC_INFO                   = 53;
    public static final int LP_EVENT_ERROR                      = 54;
    public static final int LP_EVENT_OPEN_DOC                   = 55;
    public static final int LP_EVENT_OPEN_ITEM_LIST             = 56;
    public static final int LP_EVENT_PASSWORKD_REQUIRED         = 57;
    public static final int LP_EVENT_PRINT_PAGE_COMPLETE        = 58;
    public static final int LP_EVENT_PRINT_PAGE_PROGRESS        = 59;
    public static final int LP_EVENT_REQEST                     = 60;
    
    public static final int SEARCH_PAGE_NUM_FOCUS               = 70;
    
    //페이지 전환 방향 0~8
    public static final int TRANS_DIRECT                        = 0;    //이동 없음
    public static final int TRANS_DIRECT_LEFT                   = 1;    //좌向 이동
    public static final int TRANS_DIRECT_TOP                    = 2;    //상向 이동
    public static final int TRANS_DIRECT_RIGHT                  = 3;    //우向 이동
    public static final int TRANS_DIRECT_BOTTOM                 = 4;    //하向 이동
    public static final int TRANS_DIRECT_LEFT_TOP               = 5;    //좌상向 이동
    public static final int TRANS_DIRECT_RIGHT_TOP              = 6;    //우상向 이동
    public static final int TRANS_DIRECT_RIGHT_BOTTOM           = 7;    //우하向 이동
    public static final int TRANS_DIRECT_LEFT_BOTTOM            = 8;    //좌하向 이동
    
    /**
     * ATTACH_RESULT, ATTACH_GESTURE_UI and ATTACH_SUBLIST_UI equal the message ids 10, 11 and 12
     * above, so the two sets cannot be told apart by value.
     */
    public static final int ATTACH_RESULT                       = 10;
    public static final int ATTACH_GESTURE_UI                   = 11;
    public static final int ATTACH_SUBLIST_UI                   = 12;
    
    /**
     * 100 is also the value of LANDSCAPE_ATTACH_HEIGHT and APPROVAL_PROGRESS_MAX_VAL.
     */
    public static final int NEXT_VIEW                           = 100;
    
    
    //progerss default
    public static final int MAIL_PROGRESS_BEGIN_VAL             = 0;  
    /**
     * Mail progress spans 0–130 and approval progress spans 0–100; both start at 0.
     */
    public static final int MAIL_PROGRESS_MAX_VAL               = 130;
    public static final int APPROVAL_PROGRESS_BEGIN_VAL         = 0;  
    public static final int APPROVAL_PROGRESS_MAX_VAL           = 100;
    
    //NOC error message
    public static final int ERROR_CODE_500                      =500;
    /**
     * Each code's value matches its name. 504 and 506 are declared after 521, so the list is not
     * in numeric order.
     */
    public static final int ERROR_CODE_510                      =510;
    public static final int ERROR_CODE_512                      =512;
    public static final int ERROR_CODE_513                      =513;
    public static final int ERROR_CODE_520                      =520;
    public static final int ERROR_CODE_521                      =521;
    public static final int ERROR_CODE_504                      =504;
    public static final int ERROR_CODE_506                      =506;
    public static final int ERROR_CODE_540                      =540;
    public static final int ERROR_CODE_541                      =541;
    public static final int ERROR_CODE_542                      =542;
    public static final int ERROR_CODE_543                      =543;
    public static final int ERROR_CODE_570                      =570;
    public static final int ERROR_CODE_572                      =572;
    public static final int ERROR_CODE_573                      =573;
    
    public static final int ERROR_CODE_580                      =580;
    
    public static final int ERROR_CODE_590                      =590;
    public static final int ERROR_CODE_599                      =599;
    public static final int ERROR_CODE_600                      =600;
  
    /**
     * These codes are hexadecimal and far larger than the 500–600 server codes, so the two sets
     * never overlap.
     */
    public static final int ERROR_CORE_NOT_PHONE                    = 0x0F001003;
    public static final int ERROR_CORE_EMPTY_PHONENO                = 0x0F00100F;
    public static final int ERROR_CORE_DISCONNECT_AGENT             = 0x0F002010;
    
    
}
