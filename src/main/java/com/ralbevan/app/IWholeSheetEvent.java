/*
 * Callback interface for whole-sheet results, covering errors, thumbnails, cell data, sheet and
 * zoom changes, and disconnection.
 */
package com.ralbevan.app;

public interface IWholeSheetEvent {
	public void onError(int i, String msg);
	public void onGetThumbnail(byte[] returnData);
	public void onResponseCell(int reqDataLen, int count, int nStartIndex, byte[] cellData);
	public void onSetSheet(int cellMaxRow, int cellMaxCol, int nPageCount);
	public void onSetZoom(int zoomRatio);
	public void onDisconencted();
}
