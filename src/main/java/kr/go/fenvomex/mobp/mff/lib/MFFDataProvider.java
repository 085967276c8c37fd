/*
 * Read-only provider base class for the shortcut menu: a subclass supplies getShortCutMenuList,
 * and every query, whatever its uri, projection or selection, returns a one-row cursor with a
 * single "result" column holding that string. Insert, update, delete and getType change nothing
 * and return null or 0.
 */
package kr.go.fenvomex.mobp.mff.lib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * 플랫폼 앱에 단축 메뉴 목록을 제공하는 provider.
 * query 의 selectionArgs[0] 이 사용자 ID 이며, "result" 열 한 행에 getShortCutMenuList 의 결과를 담는다.
 */
public abstract class MFFDataProvider extends ContentProvider {

	public abstract String getShortCutMenuList(String userID);

	@Override
	public boolean onCreate() {
		// Nothing to set up, so loading always reports success.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Missing or empty selectionArgs pass null as the user ID instead of failing, so
		// subclasses must accept a null user.
		String userID = (selectionArgs != null && selectionArgs.length > 0) ? selectionArgs[0] : null;
		MatrixCursor cursor = new MatrixCursor(new String[] { "result" });
		cursor.addRow(new Object[] { getShortCutMenuList(userID) });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
