/*
 * Plays one video full-screen and closes itself when playback ends or fails. onCreate stores the
 * activity in a static field and sets the package name and resource-key prefix, which the static
 * getString and the path helpers then rely on, so none of them work before onCreate runs. A file
 * name is mapped to the key "f" plus the hex CRC-32 of its path. That key is looked up first as a
 * raw resource, and otherwise as a .dat file in the external storage folder named by the
 * app.serverPath string. The error and completion callbacks both end in finish().
 */
package c2ma.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.VideoView;

import c2ma.android.bowling365.Ads.installer.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoViewer extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{
    /**
     * Found in onCreate, with this activity as both its completion and its error listener.
     */
    private VideoView    video;
    /**
     * Taken from the launching intent's "filename" extra; cacheVideoFile also uses it as the
     * output file name.
     */
    private String       name;
    /**
     * Set in onCreate and cleared in onDestroy; the static getString reads resources through it,
     * so it needs a live activity.
     */
    private static VideoViewer instance;
    /**
     * Guards onCreate so that setup and playback run once per instance, until onDestroy resets it.
     */
    private boolean      played;
    private static String packageName;
    /**
     * Set in onCreate to the package name plus a dot, and put in front of resource string keys
     * such as app.serverPath.
     */
    static String prefix;

    /**
     * Buffered stream whose overrides add synchronized and otherwise only delegate; getStream
     * wraps each stream it returns in one of these with a 32768-byte buffer.
     */
    private static class LocalStream extends BufferedInputStream {
        public LocalStream(InputStream is) {
            super(is);
        }
        public LocalStream(InputStream is, int n) {
            super(is, n);
        }
        public synchronized int available() 
            throws IOException
        {
            return super.available();
        }
        public synchronized void close() 
            throws IOException
        {
            super.close();
        }
        public synchronized void mark(int readlimit)
        {
            super.mark(readlimit);
        }
        public synchronized int read()
            throws IOException
        {
            return super.read();
        }
        public int read(byte[] o)
            throws IOException
        {
            return super.read(o);
        }
        public synchronized int read(byte[] o, int offset, int len)
            throws IOException
        {
            return super.read(o, offset, len);
        }
        public synchronized void reset()
            throws IOException
        {
            super.reset();
        }
        public synchronized long skip(long n)
            throws IOException
        {
            return super.skip(n);
        }
    }

    /**
     * Bitwise CRC-32 with the reflected polynomial 0xEDB88320: it starts from all ones, folds each
     * byte into the low eight bits, runs eight shift rounds and complements the result.
     * getFileName and getStream both hash with it, so both must keep mapping a name to the same
     * key.
     */
    public static int calcCrc(byte[] s) {
        int i;
        int b;
        int j;
        int crc;
        crc = -1;   
        for (i = 0; i < s.length; i++) {
            // The mask keeps only the low byte, which drops the sign extension of the signed input
            // byte.
            b = (crc ^ s[i]) & 0xFF;    
            for (j = 0; j < 8; j++) {
                b = (b & 1) == 1 ? 0xEDB88320 ^ (b >>> 1)
                        : b >>> 1;
            }
            crc = crc >>> 8 ^ b;    
        }   
        return ~crc;
    }

    /**
     * Looks up a string resource of this package by name, turning hyphens into underscores because
     * resource names cannot contain '-'. Returns null when no such resource exists, and needs
     * instance and packageName from onCreate.
     */
    public static String getString(String name) {
        name = name.replace('-', '_');
        Resources res = instance.getResources();
        int id = res.getIdentifier(name, "string", packageName);
        if (id == 0) {
            return null;
        }
        return res.getString(id);
    }

    /**
     * Reads the stream to its end into a new array. A bufSize of zero or less means 4096, and a
     * bufSize of 1 reads byte by byte. The chunked loop also stops on a zero-length read. Returns
     * null for null input or on any exception, and closes the input in every case.
     */
    public static byte[] toByteArray(InputStream is, int bufSize) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int ret = 0;
            if (bufSize <= 0) {
                bufSize = 4096;
			}
			if (bufSize == 1) {
				ret = is.read();
				while (ret != -1) {
					bos.write(ret);
					ret = is.read();
				}
            } else {
                byte[] buf = new byte[bufSize];
                do {
                    ret = is.read(buf, 0, buf.length);
                    if (ret > 0) {
                        bos.write(buf, 0, ret);
                    }
                } while (ret > 0);
            }
            byte[] retval = bos.toByteArray();
            bos.close();
            bos = null;
            return retval;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                is.close();
            } catch (Exception ee) {}
        }
    }

    public byte[] toByteArray(String path) {
        InputStream is = getStream(path);
        return toByteArray(is, 0);
    }

    /**
     * Adds a leading slash first, so "a.mp4" and "/a.mp4" hash the same, and then returns the
     * external storage path serverPath/f<hex CRC>.dat. Unlike getStream, it never checks raw
     * resources or whether the file exists.
     */
    public String getFileName(String name) {
        if (name == null) {
            return null;
        }
        if (!name.startsWith("/")) {
            name = '/' + name;
        }
        Resources res = getResources();
        int idx1 = name.lastIndexOf("/");
        int idx2 = name.lastIndexOf(".");
        if (idx2 < 0) {
            idx2 = name.length();
        }
        String name2 = name.substring(idx1 + 1, idx2);
        String name3 = 'f' + Integer.toHexString(calcCrc(name.getBytes()));

        return 
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + 
            getString(prefix + "app.serverPath") + "/" + 
            name3 + ".dat";
    }
    /**
     * Tries the same f<hex CRC> key as a raw resource of this package, and if it is absent opens
     * the matching .dat file in external storage. Returns null for a null name, a missing
     * app.serverPath string, or a file that cannot be opened.
     */
    public InputStream getStream(String name) {
        if (name == null) {
            return null;
        }
        InputStream is;
        if (!name.startsWith("/")) {
            name = '/' + name;
        }
        Resources res = getResources();
        int idx1 = name.lastIndexOf("/");
        int idx2 = name.lastIndexOf(".");
        if (idx2 < 0) {
            idx2 = name.length();
        }
        String name2 = name.substring(idx1 + 1, idx2);
        String name3 = 'f' + Integer.toHexString(calcCrc(name.getBytes()));
        int id = res.getIdentifier(name3, "raw", packageName);
        if (id == 0) {
            // resource file not exist get from Serverpath
            Log.w("Class.getResourceAsStream()", '[' + name + "] does not exist!");
            if (getString(prefix + "app.serverPath") != null) {
                try {
                    String path =
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + 
                        getString(prefix + "app.serverPath") + "/" + 
                        name3 + ".dat";
                    System.out.println("get from sd " + path);
                    FileInputStream input = new FileInputStream(path);
                    is = new LocalStream(input, 32768);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }else
                return null;
        } else {
            // it is in resource
            System.out.println("Class.getResourceAsStream()  [" + name + "] " + name3);
            is = new LocalStream(res.openRawResource(id), 32768);
        }
        return is;
    }

    /**
     * Logs memory figures, then on the first call sets the static state the helpers use and starts
     * the video named by the intent. Any exception during setup ends the activity through
     * onCompletion.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityManager.MemoryInfo memoryIngo = new ActivityManager.MemoryInfo();

            ActivityManager actMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            actMgr.getMemoryInfo(memoryIngo);

        Log.i("bla", " memoryInfo.availMem " + memoryIngo.availMem + "\n"); 

        Log.i("bla", " memoryInfo.lowMemory " + memoryIngo.lowMemory + "\n");

        Log.i("bla", " memoryInfo.threshold " + memoryIngo.threshold + "\n");
        // Must be set before getFileName runs below, because it calls getString, which reads
        // resources through this instance.
        instance = this;
        if (!played) {
            played = true;
            setContentView(R.layout.videoviewer);
            // Must be set before getFileName builds the path, because getString resolves keys
            // within this package.
            packageName = getPackageName();
            prefix = packageName + ".";
            Intent intent = getIntent();
            name = intent.getStringExtra("filename");
            try {
                video = (VideoView) findViewById(R.id.surface_view);
                video.setOnCompletionListener(this);
                video.setOnErrorListener(this);
                // Playback uses the external storage path only; raw resources are not consulted
                // here.
                video.setVideoPath(getFileName(name));
                video.requestFocus();
                System.out.println("Video starting");
                video.start();
            } catch (Exception e) {
                onCompletion(null);
            }
        }
    }
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Resetting the flag lets a new instance of this activity set up and play again.
        played = false;
    }

    // Implement VideoView error handler
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        System.out.println("onError");
        onCompletion(null);
        // Returning true tells MediaPlayer the error has been handled, so the completion listener
        // is not called as well; onCompletion is called directly instead.
        return true;
    }
    // Implement VideoView completion handler
    public void onCompletion(MediaPlayer arg0) {
        System.out.println("onCompletion");
        // Reached after normal completion, a playback error or a failed setup; each of these
        // closes the activity.
        finish();
    }
    /**
     * Writes b into an app-private file named after the current video name; null or empty data is
     * only logged. The File argument is only marked for deletion when the JVM exits.
     */
    private void cacheVideoFile(File f, byte[] b)
        throws IOException
    {
        if (b == null || b.length == 0) {
            System.out.println("VideoProxy()" +
                " :: Video file is 0 length " + b);
            return;
        }
        System.out.println("VideoProxy.cacheVideoFile()" +
            " :: Caching " + name);
        FileOutputStream fout = openFileOutput(name,
            Context.MODE_WORLD_READABLE + 
            Context.MODE_WORLD_WRITEABLE);
        fout.write(b);
        fout.close();
        f.deleteOnExit();
    }

}
