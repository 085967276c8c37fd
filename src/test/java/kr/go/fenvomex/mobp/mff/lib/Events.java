/*
 * Collects responses and exit notices in one blocking queue in arrival order, and gives tests
 * polling waits that idle the main looper between checks so that work posted to the main thread
 * can run. next and nextObject take the oldest item through await, which polls until an item
 * arrives or ten seconds pass.
 */
package kr.go.fenvomex.mobp.mff.lib;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lansabex.mobile.servicebrokerLib.event.ResponseEvent;
import com.lansabex.mobile.servicebrokerLib.event.ResponseExitListener;
import com.lansabex.mobile.servicebrokerLib.event.ResponseListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Collects what a listener receives; waits run the main looper, as the app's main thread would. */
public class Events implements ResponseListener, ResponseExitListener {
    /**
     * Holds ResponseEvents and the string "exit" for each exit notice; tests read it through next
     * and nextObject or check it for leftovers.
     */
    public final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

    @Override
    public void receive(ResponseEvent responseEvent) {
        received.add(responseEvent);
    }

    @Override
    public void receiveExit() {
        received.add("exit");
    }

    public ResponseEvent next() {
        // The cast throws if the oldest item is an exit marker instead of a response.
        return (ResponseEvent) nextObject();
    }

    public Object nextObject() {
        // poll returns null on an empty queue, so await keeps waiting until an item arrives.
        return await(received::poll);
    }

    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round of looper idling and a 10 ms sleep; past the
        // ten-second deadline an AssertionError ends the wait.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                TimeUnit.MILLISECONDS.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T> T await(java.util.function.Supplier<T> value) {
        Object[] got = new Object[1];
        // The value that ended the wait is stored and returned, because calling value.get() again
        // could take a further item off a queue.
        waitFor(() -> (got[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) got[0];
        assertNotNull(t);
        return t;
    }
}
