/*
 * Keeps at most one indeterminate, non-cancelable progress dialog in a static field; show
 * dismisses any earlier one first, and progressDismiss clears the field even when nothing was
 * showing.
 */
package com.lansabex.mobile.servicebrokerLib;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 서비스 브로커 요청 중 표시하는 진행 다이얼로그
 */
public class Progress {
	private static ProgressDialog mProgressDialog;

	public static void show(Context context, String title, String message) {
		progressDismiss();
		mProgressDialog = ProgressDialog.show(context, title, message, true, false);
	}

	public static void progressDismiss() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
