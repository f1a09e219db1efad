package c2ma.android;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

import javax.microedition.midlet.MIDlet;

/**
 * The activity the program starts from: it creates the MIDlet named by the app property MIDlet-1
 * and drives its life cycle. App properties are string resources named prefix + property.
 */
public class J2MEProxy extends Activity {

    public static J2MEProxy instance;
    public static String packageName;
    public static String prefix;

    private MIDlet midlet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        packageName = getPackageName();
        prefix = packageName + ".";
        // MIDlet-1 is "name, icon, class".
        String className = getString(prefix + "MIDlet-1").split(",")[2].trim();
        try {
            midlet = (MIDlet) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the MIDlet " + className, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            midlet.startApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        midlet.pauseApp();
    }

    /**
     * As in MIDP, destroyApp is not called again once the MIDlet itself asked to be destroyed, nor
     * when Android only makes the activity again for a new configuration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (midlet.isDestroyed() || isChangingConfigurations()) {
            return;
        }
        try {
            midlet.destroyApp(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The string resource of that name, '-' read as '_'; null when there is none. */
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
     * The raw resource f<hex CRC of the '/'-rooted path>, else that name + ".dat" under the
     * app.serverPath folder on external storage, else null.
     */
    public static InputStream getStream(String path) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith("/")) {
            path = '/' + path;
        }
        String name = 'f' + Integer.toHexString(VideoViewer.calcCrc(path.getBytes()));
        Resources res = instance.getResources();
        int id = res.getIdentifier(name, "raw", packageName);
        if (id != 0) {
            return new BufferedInputStream(res.openRawResource(id), 32768);
        }
        String serverPath = getString(prefix + "app.serverPath");
        if (serverPath == null) {
            return null;
        }
        try {
            return new BufferedInputStream(new FileInputStream(
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + serverPath + "/" + name + ".dat"), 32768);
        } catch (Exception e) {
            return null;
        }
    }

    /** microedition.locale as MIDP writes it (en-GB); null for any other key. */
    public static String getProperty(String key) {
        if ("microedition.locale".equals(key)) {
            Locale l = Locale.getDefault();
            return l.getCountry().length() == 0 ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
        }
        return null;
    }

    public static void gc() {
        System.gc();
    }
}
