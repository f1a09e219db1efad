/*
 * Creates sound players by copying each input stream to a temporary file in the cache folder. Each
 * file is handed to a MediaPlayerPlayer, which deletes it when the player is closed.
 */
package javax.microedition.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import c2ma.android.J2MEProxy;

/** Makes Players. */
public final class Manager {

    /**
     * Set once per process, under the class lock, after the first createPlayer has deleted
     * leftover player files; later calls skip the scan.
     */
    private static boolean cacheCleared;

    private Manager() {
    }

    /**
     * A Player on android.media.MediaPlayer, which plays a copy of the stream kept in the cache
     * folder (MediaPlayer takes a file, not a stream). The stream is read to its end and closed.
     * The type is not needed: MediaPlayer finds the format from the data.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("no stream");
        }
        File dir = J2MEProxy.instance.getCacheDir();
        // The lock stops two threads from clearing at once, and every copy is made after this
        // block, so files made by this run are never swept.
        synchronized (Manager.class) {
            if (!cacheCleared) {
                // Copies left by an earlier run of the app.
                File[] old = dir.listFiles((d, name) -> name.startsWith(MediaPlayerPlayer.FILE_PREFIX));
                for (File f : old == null ? new File[0] : old) {
                    f.delete();
                }
                cacheCleared = true;
            }
        }
        File file = File.createTempFile(MediaPlayerPlayer.FILE_PREFIX, ".snd", dir);
        try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream; the copy goes in chunks of up to 8192
            // bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // A half-written copy is removed before the error is passed on; the stream is still
            // closed by the try-with-resources.
            file.delete();
            throw e;
        }
        return new MediaPlayerPlayer(file);
    }
}
