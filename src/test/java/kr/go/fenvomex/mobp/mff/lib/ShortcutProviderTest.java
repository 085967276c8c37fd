/*
 * Queries the shortcut content provider for one user, passed as the selection argument, and reads
 * column 0 of the first row as a JSON array that must hold one menu with a class name, a menu name
 * and this package. It then builds an explicit intent from that menu, checks that the activity
 * resolves and is exported, starts it, and creates the recorded activity through Robolectric to
 * show it opens without finishing at once.
 */
package kr.go.fenvomex.mobp.mff.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutProviderTest {

    @Test
    public void queryAnswersTheShortcutAndItsActivityOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://kr.go.fenvomex.mobp.mff.lib.provider/shortcut"),
                null, null, new String[] { "user01" }, null);
        assertNotNull(cursor);
        cursor.moveToFirst();
        JSONArray menus = new JSONArray(cursor.getString(0));
        assertEquals(1, menus.length());
        JSONObject menu = menus.getJSONObject(0);
        assertEquals("kr.go.fenvomex.mobp.mff.lib.TestActivity", menu.getString("className"));
        assertEquals("lib1", menu.getString("menuName"));
        assertEquals(app.getPackageName(), menu.getString("packageName"));

        Intent open = new Intent().setClassName(menu.getString("packageName"), menu.getString("className"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(app.getPackageManager().resolveActivity(open, 0).activityInfo.exported);
        app.startActivity(open);
        // Robolectric records started activities rather than launching them, so the test loads the
        // class named in the recorded intent and builds it through setup.
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        assertFalse(activity.isFinishing());
    }
}
