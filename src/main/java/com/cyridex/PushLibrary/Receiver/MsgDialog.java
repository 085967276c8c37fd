/*
 * Activity that shows a pushed alert as a popup. It takes the alert text from MessageData, where
 * PushLibraryReceiver.setAlertMsg stored it, and shows it in an AlertDialog over an empty layout.
 * The confirm button starts the activity class returned by PushLibrary.getDialogClass with the
 * extra "Activity" set to "Dialog". Either button dismisses the dialog and finishes this activity.
 */
package com.cyridex.PushLibrary.Receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyridex.PushLibrary.LogUtil;
import com.cyridex.PushLibrary.PushLibrary;

public class MsgDialog extends Activity {
	AlertDialog.Builder alertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Clears the window title so that only the dialog's own title is shown.
		getWindow().setTitle("");
		
		// An empty layout gives the activity content without drawing anything behind the dialog.
		LinearLayout ll = new LinearLayout(this);
    	setContentView(ll);
		setDialog();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
    private void setDialog()
    {
    	LogUtil.log_d("MSG setDialog !");
    	String alert = null;
		String message = null;
		
    	// The text comes from the shared MessageData, not from the launching intent's extras; any
    	// exception is printed and leaves alert null.
    	try{
    		if ( MessageData.getInstance().getAlert() != null ) {
    			alert = new String(MessageData.getInstance().getAlert());
    		}
    		
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	alertDialog = new AlertDialog.Builder(this);
		// The app label is used as the title only when there is alert text; with a null alert the
		// dialog has neither title nor message.
		if ( alert != null ) {
			alertDialog.setTitle(getApplicationInfo().loadLabel(getPackageManager()).toString());
		}
			alertDialog.setMessage(alert);
			alertDialog.setPositiveButton("확인",new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					try{
						// Logging only: a failure from getDialogClass is caught here so that the
						// launch below is still attempted in its own try block.
						LogUtil.log_i("PushLibrary Hash D = " + PushLibrary.getInstance().hashCode() );
						LogUtil.log_i("Class = " + PushLibrary.getInstance().getDialogClass().toString());
					}catch(Exception e){
						LogUtil.log_i("Class not found!!!~~~~~~~~");
						LogUtil.errorLog(e);
					}
					
					try{
						Intent startIntent = new Intent(MsgDialog.this, PushLibrary.getInstance().getDialogClass());
						startIntent.putExtra("Activity", "Dialog");
						
						//Flags for starting the activity
						startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						        | Intent.FLAG_ACTIVITY_NEW_TASK
						        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						
						startActivity(startIntent);
						
					} catch (Exception e) {
						LogUtil.errorLog(e);
					}
					// The dialog is dismissed and the activity finished even if starting the
					// target activity threw.
					dialog.dismiss();
					MsgDialog.this.finish();
				}
			});
			
			alertDialog.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					MsgDialog.this.finish();
				}
			});
		
		alertDialog.show();
    }
}
