/*
 * Starts the installer's VideoViewer with a "filename" extra. Through Robolectric's VideoView
 * shadow it checks which file plays, and that the activity finishes when the video completes or
 * fails.
 */
package c2ma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import c2ma.android.bowling365.Ads.installer.R;

@RunWith(MidpRunner.class)
public class VideoViewerTest {

    private ActivityController<? extends VideoViewer> start(String file) {
        Intent intent = new Intent();
        intent.putExtra("filename", file);
        // Only create is run, so the activity is not resumed; the generic type lets the
        // installer's subclass be used as a c2ma.android.VideoViewer.
        return Robolectric.buildActivity(c2ma.android.bowling365.Ads.installer.VideoViewer.class, intent).create();
    }

    @Test
    public void playsTheNamedFileFromTheServerPathAndFinishesWhenItCompletes() {
        VideoViewer v = start("intro.mp4").get();
        ShadowVideoView video = shadowOf((VideoView) v.findViewById(R.id.surface_view));
        String crc = Integer.toHexString(VideoViewer.calcCrc("/intro.mp4".getBytes()));
        // The expected path is the bowling365 folder on external storage, then "f", the hex CRC of
        // the name with a leading slash, and ".dat".
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/bowling365/f" + crc + ".dat", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(!v.isFinishing());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(v.isFinishing());
    }

    @Test
    public void finishesWhenTheVideoFails() {
        VideoViewer v = start("intro.mp4").get();
        ShadowVideoView video = shadowOf((VideoView) v.findViewById(R.id.surface_view));
        // Returning true from an OnErrorListener marks the error as handled; the activity must
        // also be finishing afterwards.
        assertTrue(video.getOnErrorListener().onError(null, 1, 0));
        assertTrue(v.isFinishing());
    }
}
