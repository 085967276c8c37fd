package kr.go.fenvomex.mobp.mff.lib;

import android.app.Activity;

/**
 * MFFLibTestProvider 의 단축 메뉴가 여는 화면
 */
public class TestActivity extends Activity {
}
