/*
 * Robolectric tests, run by MidpRunner, that start the game through the Play helpers and check how
 * it launches: the first menu with its banner and overlay, a language choice, BACK closing the
 * activity, a uiMode change that recreates the activity while the game goes on, and pausing then
 * resuming a game. Play.stop runs after each test, and soundPlaying reads private fields by
 * reflection to tell whether any sound effect is playing.
 */
package c2ma.android.bowling365.Ads.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;


import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import c2ma.android.AdManager;
import c2ma.android.MidpRunner;

@RunWith(MidpRunner.class)
public class LaunchJobsTest {

    @After
    public void stop() {
        // JUnit runs this after every test, passed or failed, so each test ends through Play.stop.
        Play.stop();
    }

    /** Whether any of the game's sound effects is playing. */
    private static boolean soundPlaying() throws Exception {
        // Reads the private fxPlayer array of Sound_MIDP2 from the game's sound player, then the
        // MediaPlayer in each non-null entry's private mp field; returns true at the first one
        // playing, and false when none is, including when every entry is null.
        Field fx = Sound_MIDP2.class.getDeclaredField("fxPlayer");
        fx.setAccessible(true);
        Field mp = Class.forName("javax.microedition.media.MediaPlayerPlayer").getDeclaredField("mp");
        mp.setAccessible(true);
        for (Object p : (Object[]) fx.get(GlobalManager.getInstance()._cSoundPlayer)) {
            android.media.MediaPlayer m = p == null ? null : (android.media.MediaPlayer) mp.get(p);
            if (m != null && m.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStartLeadsToTheDemoMainMenuWithBuyEntryOverlayAndBanner() {
        Play.toMainMenu();
        assertTrue(Pb2Layer.isDemo);
        assertEquals(354, ((LayerMenu) MC._cRef.getLayer())._strIdx[1]);
        assertTrue(AdManager.get().isVisible());
        assertTrue(Play.overlay("Settings").isShown());
    }

    @Test
    public void aLanguageChoiceLoadsItsOwnFile() {
        Play.toLanguageMenu();
        Play.tap(80, 227); // deutsch
        Play.waitMs(400);
        // The dialect index kept by MLangHandler is looked up in babble_languages, so after the
        // tap and a 400 ms wait it must name the German entry.
        assertEquals("de-DE", MLangIndex.babble_languages[MLangHandler.getInstance().babdialect]);
    }

    @Test
    public void backOnTheMainMenuClosesTheGame() {
        Play.toMainMenu();
        Play.key("BACK");
        Play.waitMs(800);
        // isFinishing is true once finish has been called, before onDestroy runs, so the check
        // holds without destroying the activity.
        assertTrue(Play.controller.get().isFinishing());
    }

    @Test
    public void aNightModeSwitchMakesTheActivityAgainWithoutClosingTheGame() {
        Play.toMainMenu();
        J2MEProxy before = Play.controller.get();
        MC first = MC._cRef;
        RuntimeEnvironment.setQualifiers("+night"); // uiMode: not in the manifest's configChanges
        Play.controller.configurationChange();
        Play.waitMs(300);
        // A new J2MEProxy instance replaces the old one, which is not finishing; when onDestroy
        // runs on the old one, isChangingConfigurations makes it return before destroyApp, so the
        // MIDlet is not destroyed.
        assertNotSame(before, Play.controller.get());
        assertFalse(before.isFinishing());
        first._bExit = true; // the first game's loop runs on beside the new one
    }

    @Test
    public void pausingTheActivityPausesTheGameAndStopsSoundsThenPlayResumes() throws Exception {
        Play.toQuickGame();
        assertFalse(AdManager.get().isVisible());
        assertTrue(soundPlaying());
        LayerGame game = (LayerGame) MC._cRef.getLayer();
        assertFalse(game._bPause);
        // pause drives onPause, which calls the MIDlet's pauseApp; the game layer's _bPause must
        // then be set and every sound effect stopped.
        Play.controller.pause();
        assertTrue(game._bPause);
        assertFalse(soundPlaying());
        Play.controller.resume();
        Play.waitMs(300);
        // After resume, a BACK press and two 300 ms waits must leave _bPause cleared and the layer
        // tag at 4.
        Play.key("BACK");
        Play.waitMs(300);
        assertFalse(game._bPause);
        assertEquals(4, MC._cRef.getLayer().getTag());
    }
}
