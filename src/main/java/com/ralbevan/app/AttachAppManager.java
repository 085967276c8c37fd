/*
 * Implements IAttachApp. Apart from setNOCServerADDR and the two requestAttachViewer overloads,
 * every override has an empty body or returns a fixed false, 0 or null. Each overload keeps the
 * activity in context, shows a progress dialog, strips a five-character prefix from IDs starting
 * with URL, and sends "id;fileName" to the broker's document service. The response listener
 * dismisses the dialog on any answer and, on a nonzero code, posts to handler, which shows
 * resultMsg in an alert built from context. These three fields are replaced on every call, so an
 * answer to an earlier request uses the latest call's handler and context.
 */
package com.ralbevan.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.ralbevan.AttachListUIViewWrapper;
import com.zenvevan.lpmodule.DocContentsItem;
import com.zenvevan.lpmodule.IEvent;
import com.lansabex.mobile.attachviewdata.AttachmentInfo;
import com.lansabex.mobile.servicebrokerLib.Progress;
import com.lansabex.mobile.servicebrokerLib.ServiceBrokerLib;
import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseExitListener;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;
import com.lanreria.TwProgressBar;

public class AttachAppManager extends IAttachApp {

    /**
     * Activity from the latest requestAttachViewer call; alert builds its dialog from it.
     */
    Context context;
    /**
     * Recreated by each requestAttachViewer call; the listeners read this field, not a local copy.
     */
    Handler handler;
    /**
     * Response data written by the listener and read by the handler just before the alert is
     * shown.
     */
    String resultMsg;

    /**
     * From here through eventThumbnailComplete the overrides do nothing, so viewer commands and
     * events sent to this class have no effect.
     */
    @Override
    public void registerAttachLoadCallbackEvent(Activity attachHost) {

    }

    @Override
    public void setTwProgressBar(TwProgressBar bar) {

    }

    @Override
    public void initModule(IEvent event, int deviceType) {

    }

    @Override
    public void uninitModule() {

    }

    @Override
    public void connect(String serverAddress) {

    }

    @Override
    public void request(AttachmentInfo attachInfo) {

    }

    @Override
    public void openItemList(int docId, int[] attr) {

    }

    @Override
    public void openDoc(int docId, int[] attr) {

    }

    @Override
    public void openWholeSheet(int docId, int[] attr, int orient,
            int renderWidth) {

    }

    @Override
    public void printPage(int docId) {

    }

    @Override
    public void closeItemList(int docId, int[] attr) {

    }

    @Override
    public void closeDoc(int docId, int[] attr) {

    }

    @Override
    public void closeWholeSheet(int docId, int[] attr) {

    }

    @Override
    public void applyPassword(boolean isRequire, String password) {

    }

    @Override
    public void stopPrintPage() {

    }

    @Override
    public void nextCloseAlert() {

    }

    @Override
    public void setSheet(int docId, int[] attr, int sheetIndex) {

    }

    @Override
    public void getThumbnail(int docId, int[] attr, int page, int thumbSize) {

    }

    @Override
    public void setZoom(int docId, int[] attr, int zoom) {

    }

    @Override
    public void requestCells(int docId, int[] attr, int sheetIndex, Point[] pos) {

    }

    @Override
    public void setWholeSheetEvent(IWholeSheetEvent wholeSheetEvent) {

    }

    @Override
    public int getReasonableWSThumbnailWidth() {
        return 0;
    }

    @Override
    public void stopReset() {

    }

    @Override
    public void viewReset() {

    }

    @Override
    public void setCloseHandler(Handler handler) {

    }

    @Override
    public boolean isOpenItemList() {
        return false;
    }

    @Override
    public boolean isAttachmentGestureView() {
        return false;
    }

    /**
     * Returns null even after setAttachFileName, whose body stores nothing.
     */
    @Override
    public String getAttachFileName() {
        return null;
    }

    @Override
    public void setAttachFileName(String fileName) {

    }

    @Override
    public void setIcon(AttachListUIViewWrapper wrap, String fileName) {

    }

    @Override
    public void setIcon(ImageView icon, String fileName) {

    }

    @Override
    public void eventSetZoom(int docID, int[] attr, int zoom) {

    }

    @Override
    public void eventSetSheet(int docID, int[] attr, int totalSheetCount,
            int currentSheetNum, int currentSheetPageCount, short width,
            short height) {

    }

    @Override
    public void eventResponseCell(int docID, int[] attr, int page,
            int contentLen, byte[] contentData) {

    }

    @Override
    public void eventRequest(int docId) {

    }

    @Override
    public void eventPrintPageStop() {

    }

    @Override
    public void eventPrintPageProgress(int docId, int pageNum) {

    }

    @Override
    public void eventPrintPageComplete(int docID, int docWidth, byte[] printBuf) {

    }

    @Override
    public void eventPasswordRequired() {

    }

    @Override
    public void eventOpenWholeSheet(int docId, int[] pages, int openSheetNum,
            int SheetCount, int currentSheetIndex) {

    }

    @Override
    public void eventOpenItemList(int docId, int[] pages, int itemCnt,
            DocContentsItem[] items) {

    }

    @Override
    public void eventOpenDoc(int docId, int[] pages) {

    }

    @Override
    public void eventAlert(int docId, String str) {

    }

    @Override
    public void eventError(int docId, String str) {

    }

    @Override
    public void eventDocInfo(int docId) {

    }

    @Override
    public void eventDisconnection() {

    }

    @Override
    public void eventConnection(int docId) {

    }

    @Override
    public void eventCloseWholeSheet(int docId, int[] pages) {

    }

    @Override
    public void eventCloseItemList(int docId, int[] pages) {

    }

    @Override
    public void eventCloseDoc(int docId, int[] pages) {

    }

    @Override
    public void eventThumbnailProgress(int docID, int[] attr,
            int currentSheetNum, int uploadPercent) {

    }

    @Override
    public void eventThumbnailComplete(int errorCode, int[] attr,
            int currentSheetNum, int thumbSize, byte[] thumbData) {

    }

    /**
     * A null address or a port of -1 means keep that current value; any other argument replaces
     * its inherited field on its own.
     */
    @Override
    public void setNOCServerADDR(String nocaddress, int nocport) {
        
        if (nocaddress == null && nocport == -1) {
            // (null, -1) changes nothing.
            return;
        } else if (nocaddress == null && nocport != -1) {
            // (null, 8080) changes only the port; other negative ports such as -2 are still
            // stored.
            nocServerPort = nocport;
        } else if (nocaddress != null && nocport == -1) {
            // ("host", -1) changes only the address.
            nocServerAddress = nocaddress;

        } else {
            nocServerAddress = nocaddress;
            nocServerPort = nocport; 
        }
    }

    @Override
    public void requestAttachViewer(Activity context, AttachmentInfo attachInfo) {
        // Stored in the field so the handler's alert uses this activity.
        this.context = context;
        
        // Shown before the ID is read, and dismissed only inside the response listener.
        Progress.show(this.context, "", "");
        
        String url = attachInfo.mAttachID;
        String fileName = attachInfo.mAttachFileName;
        
        Log.d("attach", "url : " + url);

        String reUrl = url;
        // mAttachID must not be null: startsWith throws and nothing here catches it.
        if (url.startsWith("URL")) {
            // IDs "URL" or "URLa" are shorter than five characters and make substring throw,
            // uncaught here.
            reUrl = url.substring(5);
        }

        Log.d("attach", "reUrl : " + reUrl);

        // A no-argument Handler attaches to the calling thread's Looper, so this method must run
        // on a thread that has one. The alert is then built on that thread, whatever thread the
        // broker answers on.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // msg.what holds the result code, but only resultMsg is shown.
                alert(resultMsg);

            }
        };

        ResponseListener resultListener = new ResponseListener() {
            @Override
            public void receive(ResponseEvent responseevent) {
                int resultCode = responseevent.getResultCode();
                resultMsg = responseevent.getResultData();
                

                Log.d("attach", "resultCode :: " + resultCode);
                Log.d("attach", "resultMsg :: " + resultMsg);

                // Code 0 is treated as success and shows nothing.
                if (resultCode != 0) {

                    handler.sendEmptyMessage(resultCode);
                }

                // Runs for success and failure alike, so the dialog closes on every answer.
                Progress.progressDismiss();

            }
        };
        
        Log.d("attach", "reUrl fileName : " + fileName);

        ServiceBrokerLib lib = new ServiceBrokerLib(this.context,
                resultListener);
        Intent sendIntent = new Intent();
        sendIntent.putExtra("dataType", "json");
        sendIntent.putExtra(ServiceBrokerLib.PARAM_CODE, ServiceBrokerLib.SERVICE_DOCUMENT);
        // A null fileName becomes the text "null" by concatenation, e.g. "doc1;null".
        sendIntent.putExtra("parameter", reUrl + ";" + fileName);
        lib.request(sendIntent);
    }

    /**
     * Same flow as the overload above, except the broker also gets the caller's exitListener,
     * passed on as given.
     */
    @Override
    public void requestAttachViewer(Activity context,
            AttachmentInfo attachInfo, ResponseExitListener exitListener) {
        this.context = context;
        
        Progress.show(this.context, "", "");
        
        
        String url = attachInfo.mAttachID;
        String fileName = attachInfo.mAttachFileName;
        
        
        Log.d("attach", "url : " + url);

        String reUrl = url;
        if (url.startsWith("URL")) {
            reUrl = url.substring(5);
        }

        Log.d("attach", "reUrl : " + reUrl);

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                alert(resultMsg);

            }
        };

        ResponseListener resultListener = new ResponseListener() {
            @Override
            public void receive(ResponseEvent responseevent) {
                int resultCode = responseevent.getResultCode();
                resultMsg = responseevent.getResultData();

                Log.d("attach", "resultCode :: " + resultCode);
                Log.d("attach", "resultMsg :: " + resultMsg);

                if (resultCode != 0) {

                    handler.sendEmptyMessage(resultCode);
                }

                Progress.progressDismiss();

            }
        };
        
        

        Log.d("attach", "reUrl fileName : " + fileName);
        
        // The true flag and exitListener are what the two-argument constructor lacks; handling the
        // exit callback is left to the caller's listener.
        ServiceBrokerLib lib = new ServiceBrokerLib(this.context, true,
                resultListener, exitListener);
        Intent sendIntent = new Intent();
        sendIntent.putExtra("dataType", "json");
        sendIntent.putExtra(ServiceBrokerLib.PARAM_CODE, ServiceBrokerLib.SERVICE_DOCUMENT);
        sendIntent.putExtra("parameter", reUrl + ";" + fileName);
        lib.request(sendIntent);
    }

    /**
     * 알람 메시지 표시
     * @param errorMsg
     */
    private void alert(String errorMsg) {
        // The dialog is cancellable and its one button has an empty handler, so tapping the button
        // or pressing back only closes the dialog.
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(context);
        alert_dialog.setTitle("알림").setMessage(errorMsg).setCancelable(true)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
