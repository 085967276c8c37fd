/*
 * Collects shortcut menu entries into one JSON array: each createShortCutMenu call appends an
 * object with className, menuName and packageName, and buildShortCutMenu returns that same live
 * array, so later additions show up in it.
 */
package kr.go.fenvomex.mobp.mff.lib.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 단축 메뉴 목록을 JSON 으로 만든다. 항목마다 className, menuName, packageName.
 */
public class ShortCutJsonUtil {
	private static final String TAG = ShortCutJsonUtil.class.getSimpleName();
	private final JSONArray menuList = new JSONArray();

	public ShortCutJsonUtil(Context context) {
	}

	public void createShortCutMenu(String className, String menuName, String packageName) {
		try {
			JSONObject menu = new JSONObject();
			menu.put("className", className);
			menu.put("menuName", menuName);
			menu.put("packageName", packageName);
			menuList.put(menu);
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, e);
		}
	}

	public JSONArray buildShortCutMenu() {
		return menuList;
	}
}
