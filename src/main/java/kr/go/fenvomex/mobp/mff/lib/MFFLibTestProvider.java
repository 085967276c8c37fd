/*
 * Returns a shortcut menu list with one entry pointing at a test activity in the host package,
 * built by ShortCutJsonUtil; userID is not used.
 */
package kr.go.fenvomex.mobp.mff.lib;

import kr.go.fenvomex.mobp.mff.lib.util.ShortCutJsonUtil;

public class MFFLibTestProvider extends MFFDataProvider {

	@Override
	public String getShortCutMenuList(String userID) {
		String result = "";
		
		ShortCutJsonUtil shortCutJsonUtil = new ShortCutJsonUtil(getContext());
		shortCutJsonUtil.createShortCutMenu("kr.go.fenvomex.mobp.mff.lib.TestActivity" , "lib1" , getContext().getPackageName());
		result = shortCutJsonUtil.buildShortCutMenu().toString();
		
		return result;
	}

}
