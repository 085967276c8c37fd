/*
 * Chooses a processor-specific native library name, has it written to the app cache directory and
 * loads it, exposing its functions as native methods. The constructor maps the reported processor
 * type to a suffix and lets an earlier setSO call force the 32- or 64-bit variant of the same
 * family. It then deletes any earlier cached copy, hands the bundled path and the cache path to
 * NativeUtil.installLibrary, and calls System.load. getInstance keeps one shared instance, so
 * setSO only affects loading when it is called before the first getInstance.
 */
package kr.go.fenvomex.mobp.mff.lib;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import kr.go.fenvomex.mobp.mff.lib.util.LogUtil;
import kr.go.fenvomex.mobp.mff.lib.util.NativeUtil;

public class MFFJni {
    private final static String TAG = MFFJni.class.getSimpleName();
    private static final String MFF_SERVER = "MFF";
    private static final String IFF_SERVER = "IFF";
    public static String type = MFF_SERVER;
    private static MFFJni _instance;

    public static final int SO_32 = 32;
    public static final int SO_64 = 64;
    /**
     * 0 means no override: the switch in the constructor leaves the detected suffix unchanged.
     */
    private static int SO_BIT = 0; // So 32 64 bit 선택(0: 기본값)

    // 기본 lib 폴더의 so 파일과 매핑되는 lib파일명
    private static final String SO_TYPE_ARM32 = "";
    private static final String SO_TYPE_ARM64 = "arm64";
    private static final String SO_TYPE_x86 = "x86";
    private static final String SO_TYPE_x86_64 = "x86_64";
    private static final String SO_TYPE_MIPS32 = "mips";
    private static final String SO_TYPE_MIPS64 = "mips64";

    /**
     * so를 load 하여 사용하기 위해 사용 (default값으로도 사용 가능함) getInstance(Context c),
     * setSO(int soBit)
     *
     *           MFFJni.setSO(MFFJni.SO_32); MFFJni ni =
     *           MFFJni.getInstance(this);
     *
     */
    public static synchronized MFFJni getInstance(Context c) {
        // Only the first call's context is used; later calls return the same instance even when
        // they pass a different context.
        if (_instance == null)
            _instance = new MFFJni(c);
        return _instance;
    }

    /**
     * 64or32비트 so 선택 함수
     * @param soBit - MFFJni static Property SO_32, SO_64
     */
    public static boolean setSO(int soBit) {
        // Any other value is rejected and leaves SO_BIT unchanged, e.g. setSO(16) returns false.
        if (soBit == SO_32 || soBit == SO_64) {
            SO_BIT = soBit;
        } else {
            return false;
        }
        return true;
    }

    public MFFJni(Context context) {
        String strLibName = "";
        String strAddName = "";
        // 현재 플레폼 type을 가져온다.
        String processorType = NativeUtil.getProcessorType();
        LogUtil.log_d(TAG, "processorType :: " + processorType);

        // 개발용 앱에서는 추가 이름 없이 기본 lib 파일을 사용
        if (context.getPackageName()
                .equals("kr.go.fenvomex.mobp.mff")) {
            // The package-name check wins over processor detection, so the development app gets
            // the same suffix as ARM32 unless setSO(SO_64) later turns it into the arm64 one.
            strAddName = "";
        } else {
            // lib 폴더에 등록된 so 파일과 매핑되는 lib 파일을 선택
            if (processorType.contains("86_64")) {
                // x64
                strAddName = SO_TYPE_x86_64;
            } else if (processorType.contains("86")) {
                // x86
                strAddName = SO_TYPE_x86;
            } else if (processorType.contains("mips64")) {
                // The 64-bit checks come first because "mips" also matches "mips64", just as "86"
                // matches "86_64".
                strAddName = SO_TYPE_MIPS64;
            } else if (processorType.contains("mips")) {
                strAddName = SO_TYPE_MIPS32;
            } else if (processorType.contains("arch64")) {
                // Only processor strings containing "arch64" reach the arm64 suffix; anything
                // unmatched falls to the 32-bit ARM default.
                strAddName = SO_TYPE_ARM64;
            } else {
                // armeabi : 기본값
                strAddName = SO_TYPE_ARM32;
            }
        }
        LogUtil.log_d(TAG, "soLib :: typeCheck : " + strAddName + " flag : " + SO_BIT);
        // A forced width swaps only within a family, e.g. x86_64 with SO_32 becomes x86; a suffix
        // that already has the requested width is left as it is.
        switch (SO_BIT) {
            case SO_32:
                if (strAddName.equals(SO_TYPE_ARM64)) {
                    strAddName = SO_TYPE_ARM32;
                } else if (strAddName.equals(SO_TYPE_x86_64)) {
                    strAddName = SO_TYPE_x86;
                } else if (strAddName.equals(SO_TYPE_MIPS64)) {
                    strAddName = SO_TYPE_MIPS32;
                }
                break;
            case SO_64:
                if (strAddName.equals(SO_TYPE_ARM32)) {
                    strAddName = SO_TYPE_ARM64;
                } else if (strAddName.equals(SO_TYPE_x86)) {
                    strAddName = SO_TYPE_x86_64;
                } else if (strAddName.equals(SO_TYPE_MIPS32)) {
                    strAddName = SO_TYPE_MIPS64;
                }
                break;
            default:
                break;
        }

        // For example, an x86 device with no override gives "libMFF-Mobile-Lib" + "x86" =
        // "libMFF-Mobile-Libx86".
        strLibName = "libMFF-Mobile-Lib" + strAddName;
        LogUtil.log_d(TAG, "soLib :: apply : " + strLibName);

        String libraryPath = context.getCacheDir().getAbsolutePath() + "/" + strLibName + ".so";
        File f = new File(libraryPath);
        // Removing the cached copy first means each construction loads a freshly installed file
        // rather than one left from an earlier run.
        checkExistAndDeleteFile(f);

        try {
            NativeUtil.installLibrary("/kr/go/fenvomex/mobp/mff/lib/" + strLibName, libraryPath);
        } catch (IOException e) {
            LogUtil.errorLog(TAG, e);
            // The earlier copy is already gone, so the failed copy is the link error's cause.
            throw (UnsatisfiedLinkError) new UnsatisfiedLinkError(e.toString()).initCause(e);
        }
        // Loads by absolute path from the cache, so it relies on the install step above; a failure
        // there has already been rethrown as UnsatisfiedLinkError.
        System.load(libraryPath);
    }

    /**
     * A null or absent file is left alone; the result of delete is not checked.
     */
    private synchronized void checkExistAndDeleteFile(File file) {
        if (file != null) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public native String a(String src);

    public native String b(String src);

    public native String c();

    public native String d(String src);

    public native String ma();

    public native String mb();

    public native String mc();

    public native String maglii();

    public native String maglim();

}
