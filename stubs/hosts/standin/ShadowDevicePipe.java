/*
 * Stand-in for the device's pipes under Robolectric. Robolectric's own ParcelFileDescriptor.createPipe
 * backs both ends with one ordinary file, so a reader that starts before the writer sees end of
 * file at once. This shadow backs them with a FIFO instead, as the kernel's pipe would behave:
 * reads wait for data and end when the write side is closed. Registered in robolectric.properties.
 */
package standin;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

@Implements(ParcelFileDescriptor.class)
public class ShadowDevicePipe extends ShadowParcelFileDescriptor {

    /**
     * Unlike a device pipe, writes after the read end closes never fail with EPIPE here.
     */
    @Implementation
    protected static ParcelFileDescriptor[] createPipe() throws IOException {
        File fifo = File.createTempFile("pipe", ".fifo");
        if (!fifo.delete()) throw new IOException("cannot make " + fifo);
        try {
            if (new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor() != 0) {
                throw new IOException("mkfifo failed for " + fifo);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // the write side is opened read-write so that neither open waits for the other
        ParcelFileDescriptor write = ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_WRITE);
        ParcelFileDescriptor read = ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_ONLY);
        fifo.delete();
        return new ParcelFileDescriptor[] { read, write };
    }
}
