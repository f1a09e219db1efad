/*
 * Checks that Player objects from Manager drive an Android MediaPlayer under Robolectric. The
 * check covers starting from a thread that is not the main thread, replay after stop, looping, and
 * volume. Before each test, host sets the activity that J2MEProxy needs. It also makes every
 * shadowed media source report 1000 ms, and captures each new MediaPlayer in mp, so the tests
 * assert on the platform player's own state.
 */
package javax.microedition.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import c2ma.android.J2MEProxy;
import c2ma.android.MidpRunner;

@RunWith(MidpRunner.class)
public class PlayerTest {

    private MediaPlayer mp;

    @Before
    public void host() {
        J2MEProxy.instance = Robolectric.buildActivity(J2MEProxy.class).get();
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay, whatever data
        // source is used.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mp = player);
    }

    private static Player player() throws Exception {
        // The three bytes are never decoded; the shadow's media info decides the duration.
        return Manager.createPlayer(new ByteArrayInputStream(new byte[] {1, 2, 3}), "audio/x-wav");
    }

    @Test
    public void startsAPlayerThatWasOnlyCreatedFromTheGamesThreadAndReplaysAfterStop() throws Exception {
        Player[] p = new Player[1];
        Exception[] failed = new Exception[1];
        // The player is created and started on a separate thread, as a game loop would do, to
        // check that this still reaches the MediaPlayer.
        Thread game = new Thread(() -> {
            try {
                p[0] = player();
                p[0].start();
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        game.start();
        // join makes the thread's writes to p, failed and mp visible before the asserts run.
        game.join();
        assertEquals(null, failed[0]);
        assertTrue(mp.isPlaying());

        // Moving the main looper 400 ms ahead moves the shadow's play position by the same 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(400, mp.getCurrentPosition());
        p[0].stop();
        assertFalse(mp.isPlaying());
        // Starting again after stop must rewind. The seek only finishes once the main looper runs,
        // hence the idle before the checks.
        p[0].start();
        shadowOf(Looper.getMainLooper()).idle(); // the seek completes
        assertTrue(mp.isPlaying());
        assertEquals(0, mp.getCurrentPosition());
    }

    @Test
    public void loopsForeverOnMinusOneAndOnceOnOne() throws Exception {
        Player p = player();
        // A loop count of -1 must set looping on; a count of 1 plays once, which clears it.
        p.setLoopCount(-1);
        p.start();
        assertTrue(mp.isLooping());
        p.setLoopCount(1);
        assertFalse(mp.isLooping());
    }

    @Test
    public void theVolumeControlSetsTheVolume() throws Exception {
        Player p = player();
        p.start();
        ((VolumeControl) p.getControl("VolumeControl")).setLevel(40);
        // A level of 40 on the 0..100 scale maps to 0.4 on each channel.
        assertEquals(0.4f, shadowOf(mp).getLeftVolume(), 0.001f);
        assertEquals(0.4f, shadowOf(mp).getRightVolume(), 0.001f);
    }
}
