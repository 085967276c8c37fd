/*
 * Declares the shared entry point for the attachment viewer as an abstract class whose single
 * instance is an AttachAppManager. Callers connect, request a file, and then open or close its
 * item list, document or whole sheet using a document handle and a reqData array. Matching event
 * methods carry the same handle and reqData together with results such as item arrays, page bytes,
 * thumbnails or cell data. The public fields hold state shared across calls: the cancel flag, the
 * list item types, and the NOC relay address and port.
 */
package com.ralbevan.app;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.widget.ImageView;

import com.ralbevan.AttachListUIViewWrapper;
import com.zenvevan.lpmodule.DocContentsItem;
import com.zenvevan.lpmodule.IEvent;
import com.lansabex.mobile.attachviewdata.AttachmentInfo;
import com.lansabex.mobile.servicebrokerLib.event.ResponseExitListener;
import com.lanreria.TwProgressBar;

public abstract class IAttachApp {
	/**
	 * Created eagerly when the class loads, so getInstance normally returns this object without
	 * building another.
	 */
	private static IAttachApp instance 	= new AttachAppManager();
	/**
	 * Default relay host and port; the public fields can be changed directly or through
	 * setNOCServerADDR.
	 */
	public String nocServerAddress = "noc-relay.example";
	public int nocServerPort = 8002;
	/**
	 * File extensions listed for the viewer, all in lower case and without a dot.
	 */
	public final String[] fileTypes = { "html", "htm", "mht", "eml", "txt",
			"doc", "dot", "doct", "rtf", "docx", "xls", "xlsx", "ppt", "pps",
			"pptx", "ppsx", "pdf", "gul", "zip", "rar", "arj", "bmp", "gif",
			"png", "jpg", "jpeg", "tif", "tiff", "hwp" };
	

	/**
	 * Set through attachViewerLoadCancel and read by whatever checks for a cancelled load.
	 */
	public boolean isCancel = false;
	
	/**
	 * Creates a new manager only if the static field is null; this is not synchronized.
	 */
	public static IAttachApp getInstance(){
		if(instance == null){
			instance = new AttachAppManager();
		}
		return instance;
	}
	/**
	 * A value of -1 means no item type has been chosen yet.
	 */
	public int mOpenListItemType =-1;
	public int mSubListItemType = -1;
	public abstract void setTwProgressBar(TwProgressBar progressbar);
	public void attachViewerLoadCancel (boolean isCancel){
		this.isCancel = isCancel;
	}
	
	public abstract void requestAttachViewer(Activity currentActivity,AttachmentInfo p_oAttachmentInfo);
	/**
	 * Same as the two-argument form but also takes a listener for the exit response.
	 */
	public abstract void requestAttachViewer(Activity currentActivity,AttachmentInfo p_oAttachmentInfo,final ResponseExitListener listener);
	public abstract String getAttachFileName();
	public abstract void setAttachFileName(String p_sAttachfileName);
	public abstract boolean isOpenItemList();
	public abstract boolean isAttachmentGestureView();
	public abstract void stopReset();
	public abstract void viewReset();
	public abstract void registerAttachLoadCallbackEvent(Activity p_subActivity);
	
	/**
	 * Prepares the module with the event sink and connection limit, and it comes before connect
	 * and any document request.
	 */
	public abstract void initModule(IEvent iEvent, int maxConnection);
	public abstract void uninitModule();
	public abstract void connect(String address);
	
	/**
	 * 요청해서 파일을 받는다.
	 * @param oInfo: Attachment 요청 정보.
	 */
	public abstract void request(AttachmentInfo oInfo);
	/**
	 * 파일에대한 info를 가져온다.
	 * @param hDoc
	 * @param reqData
	 */
	public abstract void openItemList(int hDoc, int[] reqData);
	/**
	 * 해당파일을 Open 한다.
	 * @param hDoc
	 * @param reqData
	 */
	public abstract void openDoc(int hDoc, int[] reqData);
	/**
	 * Whole sheet를 연다.
	 * @param hDoc
	 * @param reqData
	 * @param thumbWidth
	 * @param thumbHeigth
	 */
	public abstract void openWholeSheet(int hDoc, int reqData[], int thumbWidth, int thumbHeigth);
	/**
	 * 열린파일을 프린트한다.
	 * @param index
	 */
	public abstract void printPage(int index);
	/**
	 * Each close call takes the same handle and reqData that were used to open the matching view.
	 */
	public abstract void closeItemList(int hDoc, int reqData[]);
	public abstract void closeDoc(int hDoc, int reqData[]);
	public abstract void closeWholeSheet(int hDoc, int reqData[]);
	
	/**
	 * 패스워드를 적용한다.
	 * @param off
	 * @param password
	 */
	public abstract void applyPassword(boolean off, String password);
	/**
	 * 프린트를 중지한다.
	 */
	public abstract void stopPrintPage();

	public abstract void nextCloseAlert();
	
	/**
	 * Whole sheet를 이동한다.
	 * @param docHandle
	 * @param reqData
	 * @param SheetNo
	 */
	public abstract void setSheet(int docHandle, int reqData[], int SheetNo);
	/**
	 * Whole sheet를 썸네일을 받는다.
	 * @param docHandle
	 * @param reqData
	 * @param startCol
	 * @param startRow
	 */
	public abstract void getThumbnail(int docHandle, int reqData[], int startCol, int startRow);
	public abstract void setZoom(int docHandle, int reqData[], int zoomRatio);
	/**
	 * Takes an array of start points, so one call can ask for cells from several positions on a
	 * sheet.
	 */
	public abstract void requestCells(int docHandle, int reqData[], int SheetNo, Point startPoint[]);
	/**
	 * Registers the receiver for whole-sheet results.
	 */
	public abstract void setWholeSheetEvent(IWholeSheetEvent iWholeSheetEvent);
	public abstract int getReasonableWSThumbnailWidth();
	/**
	 * These close events match closeDoc, closeItemList and closeWholeSheet and report the same
	 * handle and reqData.
	 */
	public abstract void eventCloseDoc(int docHandle, int reqData[]);
	public abstract void eventCloseItemList(int docHandle, int reqData[]);
	
	public abstract void eventCloseWholeSheet(int docHandle, int reqData[]);
	public abstract void eventConnection(int result);
	public abstract void eventDisconnection();
	public abstract void eventDocInfo(int docHandle);

	public abstract void eventError(int code, String message);
	public abstract void eventAlert(int code, String message);

	public abstract void eventOpenDoc(int docHandle, int reqData[]);
	public abstract void eventOpenItemList(int docHandle, int reqData[], int itemCount, DocContentsItem[] arrItem);
	public abstract void eventOpenWholeSheet(int docHandle, int reqData[], int id, int zoomMin, int zoomMax);
	public abstract void eventPasswordRequired();
	/**
	 * Unlike the other events, reqData here is a single int rather than an array.
	 */
	public abstract void eventPrintPageComplete(int docHandle, int reqData,
			byte[] PageData);
	public abstract void eventPrintPageProgress(int docHandle, int progress);
	public abstract void eventPrintPageStop();
	public abstract void eventRequest(int docHandle);
	/**
	 * Reports the sheet's last row and column along with refresh time and zoom ratio as shorts.
	 */
	public abstract void eventSetSheet(int docHandle, int reqData[], int SheetNo,
			int LastRow, int LastCol, short RefreshTime, short ZoomRatio);
	public abstract void eventThumbnailProgress(int docHandle, int reqData[], int progress,
			int timeout);
	public abstract void eventThumbnailComplete(int docHandle, int reqData[], int offsetRow,
			int offsetCol, byte[] ThumbData);
	public abstract void eventSetZoom(int docHandle, int reqData[], int ZoomRatio);
	public abstract void eventResponseCell(int docHandle, int reqData[], int count,
			int Offset, byte[] CellData);
	/**
	 * Two overloads pick an icon from the file extension, one for a list view wrapper and one for
	 * a plain ImageView.
	 */
	public abstract void setIcon (AttachListUIViewWrapper aView , String mFileExtension);
	public abstract void setIcon (ImageView imge , String mFileExtension);
	public abstract void setNOCServerADDR(String ip, int port);
	
	/**
	 * The handler is given by the caller to receive close notifications.
	 */
	public abstract void setCloseHandler(Handler mCloseHandler);
}
