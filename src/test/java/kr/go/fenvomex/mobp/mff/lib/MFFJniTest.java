/*
 * Checks MFFJni's choice of native library and its settings lookups: setSO refuses 16 and accepts
 * SO_32 and SO_64, and each later construction leaves the library file named for that choice in
 * the cache directory. a(key) and mc() then answer from system properties mff.jni.a.<key> and
 * mff.jni.mc, through getInstance as well as a directly built instance.
 */
package kr.go.fenvomex.mobp.mff.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MFFJniTest {

    @Test
    public void setSOPicksTheLibraryAndTheStandInAnswersFromSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(MFFJni.setSO(16));

        assertTrue(MFFJni.setSO(MFFJni.SO_32));
        new MFFJni(app);
        assertTrue(new File(app.getCacheDir(), "libMFF-Mobile-Lib.so").exists());

        assertTrue(MFFJni.setSO(MFFJni.SO_64));
        MFFJni jni = new MFFJni(app);
        assertTrue(new File(app.getCacheDir(), "libMFF-Mobile-Libarm64.so").exists());

        System.setProperty("mff.jni.a.IFF", "https://iff.example/");
        System.setProperty("mff.jni.mc", "ops@mff.example");
        assertEquals("https://iff.example/", MFFJni.getInstance(app).a("IFF"));
        assertEquals("ops@mff.example", jni.mc());
    }
}
