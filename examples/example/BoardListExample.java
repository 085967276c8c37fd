package example;

import android.app.Application;
import android.os.Looper;

import kr.go.fenvomex.mobp.mff.BrokerStandIn;
import kr.go.fenvomex.mobp.mff.lib.plugins.board.MDHBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Lists the board through the service broker, as an app would, and prints the answer. */
@RunWith(RobolectricTestRunner.class)
public class BoardListExample {

    @Test
    public void printBoardList() throws Exception {
        // the host's part: the broker app and the native library's settings
        Application app = RuntimeEnvironment.getApplication();
        BrokerStandIn.install(app);
        System.setProperty("mff.jni.a.MFF", "https://mff.example/host");

        // Single-slot array so the callbacks can hand back a value. Whichever of the success or
        // error callbacks runs first fills it.
        String[] answer = new String[1];
        MDHBoard.getBoardList(app,
                (statusCode, data) -> answer[0] = "success " + statusCode + ": " + data,
                (statusCode, data) -> answer[0] = "error " + statusCode + ": " + data,
                "1", "title", "공지");
        // Waits at most 500 rounds of 10 ms (about 5 seconds), running queued main-looper work
        // each round. Prints null if no answer came.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println(answer[0]);
    }
}
