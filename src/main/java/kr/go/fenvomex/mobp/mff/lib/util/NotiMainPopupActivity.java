/*
 * Shows a push as a non-cancelable alert built from the launching intent's "title" and "message"
 * extras; the activity has no layout of its own and finishes when the confirm button is tapped.
 */
package kr.go.fenvomex.mobp.mff.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 푸쉬 수신 팝업: extras 의 title 과 message 를 보여주고, 확인을 누르면 닫힌다.
 */
public class NotiMainPopupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With setCancelable(false), back presses and outside taps leave the dialog up, so only
		// the button finishes the activity.
		new AlertDialog.Builder(this)
				.setTitle(getIntent().getStringExtra("title"))
				.setMessage(getIntent().getStringExtra("message"))
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setCancelable(false)
				.show();
	}
}
