package kr.go.fenvomex.mobp.mff.lib.plugins.filechooser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lansabex.mobiledesk.mdhybrid.MDHPlugin.MDHPluginResult;
import com.lansabex.mobiledesk.mdhybrid.common.MDHCommon;

import kr.go.fenvomex.mobp.mff.lib.plugins.NewMDHPlugin;
import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;

/**
 * Plugin that opens the system chooser for any openable file and returns the picked file's local
 * path asynchronously through sendAsyncResult.
 */
public class FileChooserPlugin extends NewMDHPlugin {

	private static final String TAG = FileChooserPlugin.class.getSimpleName();
    /**
     * Setting launch code
     */
    public static final int FILE_SELECT_CODE = 0;

    public FileChooserPlugin() {
        super();
    }

    /**
     * Start the plugin: opens a chooser for picking a file.
     *
     * @return A PluginResult object with a status and message.
     */
	public MDHPluginResult request() {
    	MDHCommon.LOG("FileChooserPlugin request");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted; CATEGORY_OPENABLE limits the list to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
        	// The chooser result arrives later in onActivityResult under FILE_SELECT_CODE, so that
        	// code must stay in step with the case label there.
        	startActivityForResult(this, Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException e) {
        	LogUtil.errorLog(TAG, e);
            // No app can handle the chooser intent; the caller gets -10099 with an empty message
            // and no async result follows.
            return new MDHPluginResult(-10099, "");
        }

        // 10000 means the request was started; the path itself is delivered asynchronously.
        return new MDHPluginResult(10000);
    }

    /**
     * Called when the select activity is finished
     *
     * @param requestCode The request code that is passed to Android
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MDHCommon.LOG("FileChooserPlugin onActivityResult: requestCode :: " + requestCode + ", resultCode :: " + resultCode);

        switch (requestCode) {
            case FILE_SELECT_CODE:
                // A cancelled pick sends no async result, so the caller receives nothing for that
                // request.
                if (resultCode == Activity.RESULT_OK) {
                    final Uri result = data.getData();
                    MDHCommon.LOG("File Uri: " + result.toString());
                    // filePath is null when the uri cannot be resolved; that is sent as -10099.
                    final String filePath = getPath(getContext(), result);
                    MDHCommon.LOG("File Path: " + filePath);
                    sendAsyncResult(filePath != null ? new MDHPluginResult(0, filePath) : new MDHPluginResult(-10099, ""));
                }
                break;
        }

        // The parent handler runs for every request code, including ones this plugin does not own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a local file path for a content or file uri.
     *
     * @param context
     * @param uri
     * @return the file path, or null if it cannot be resolved
     */
    private String getPath(Context context, Uri uri) {
        // A content uri is resolved by querying its DATA column; a file uri already carries the
        // path; any other scheme gives null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // A provider without a DATA column throws here; the exception is logged and null
                // is returned.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (NullPointerException e) {
            	LogUtil.errorLog(TAG, e);
            } catch (Exception e) {
            	LogUtil.errorLog(TAG, e);
            } finally {
                // The cursor is closed on every path, including the early return inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }

            return null;
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }
}
