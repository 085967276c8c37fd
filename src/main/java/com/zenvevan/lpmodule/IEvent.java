/*
 * Callback contract for reporting connection, document, item list, whole sheet, printing,
 * thumbnail, zoom and cell results to an implementer. Most methods take an int result first, and
 * many also pass an int[] context. Some carry no arguments at all: disconnection, print stop and
 * password required. Errors and alerts instead pass a code with a message string.
 */
package com.zenvevan.lpmodule;

public interface IEvent {
	public void eventConnection(int result);
	public void eventDisconnection();
	public void eventRequest(int result);
	public void eventOpenDoc(int result, int[] context);
	/**
	 * The item list arrives both as a count and as a DocContentsItem array built through its
	 * Parcelable form.
	 */
	public void eventOpenItemList(int result, int[] context, int number_of_items, DocContentsItem[] docContentsItem);
	public void eventOpenWholeSheet(int result, int[] context, int result_details, int resolution_x, int resolution_y); 
	public void eventPrintPageProgress(int result, int page);
	public void eventPrintPageComplete(int result, int page, byte[] data); 
	/**
	 * Unlike the progress and complete callbacks, the stop callback carries no result or page
	 * number.
	 */
	public void eventPrintPageStop();
	public void eventCloseDoc(int result, int[] context);
	public void eventCloseItemList(int result, int[] context);
	public void eventCloseWholeSheet(int result, int[] context);
	public void eventDocInfo(int result);
	public void eventError(int result_type, String error_message);
	public void eventPasswordRequired();
	public void eventSetSheet(int result, int[] context, int count_of_rows, int count_of_cols, int range_type, short range_min, short range_max);// range_min, range_max : signed short integer
	public void eventThumbnailProgress(int result, int[] context, int result_details, int nRequested); 
	public void eventThumbnailComplete(int result, int[] context, int result_details, int nReadyStored, byte[] data);
	public void eventSetZoom(int result, int[] context, int result_details);
	public void eventResponseCell(int result, int[] context, int result_details, int cell_row_from, int cell_col_from, byte[] data);
	public void eventAlert(int err_code, String alert_msg);
}
