/*
 * Robolectric tests that work the main menu by keys and by touch: the sound toggle from the
 * settings overlay, help scrolling by keys and drags, the subtitle option surviving a restart
 * through the record store, play items that leave the layer unchanged, and a licence popup. Media
 * players made during a test are collected through ShadowMediaPlayer's create listener, so
 * musicPlays can ask whether any of them plays. Taps and key presses each wait afterwards so the
 * game's frames can handle them, and layers are told apart by the tag of getLayer().
 */
package c2ma.android.bowling365.Ads.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import c2ma.android.MidpRunner;

/** The main menu's jobs: sound, help and about, options, the locked play items, all by touch too. */
@RunWith(MidpRunner.class)
public class MenuJobsTest {

    // Where the 320x470 screen shows what a player taps.
    static final int[] ENGLISH = {80, 179}, SOUND_ON = {96, 235}, SOUND_OFF = {224, 235};
    /**
     * SPECIAL and SUBTITLES share one point, as do TRAINING and CHARACTER; which item a tap hits
     * depends on the layer shown at the time.
     */
    static final int[] MAIN_PLAY = {80, 127}, TOURNAMENT = {240, 179}, SPECIAL = {80, 227},
            TRAINING = {240, 227}, BATTLE = {80, 275}, SUBTITLES = {80, 227}, CHARACTER = {240, 227};
    /**
     * The overlay's buttons, all in one column at x 277; SETTINGS opens the overlay and the other
     * three are tapped after it.
     */
    static final int[] SETTINGS = {277, 444}, HELP = {277, 300}, SOUND = {277, 348}, OPTIONS = {277, 396};

    /**
     * Every MediaPlayer made since the create listener was set; JUnit builds a new test instance
     * for each test, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @After
    public void stop() {
        Play.stop();
    }

    /** Starts the app, keeping the media players it makes. */
    private void start() {
        // The listener is set before the app starts, so players made during the start are kept
        // too.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        Play.toLanguageMenu();
    }

    /** A key as a player presses it, one a frame or slower. */
    private static void press(String key) {
        Play.key(key);
        Play.waitMs(200);
    }

    /** From the start to the main menu by keys: English, sound on. */
    private void mainMenuByKeys() {
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        Play.toMainMenu();
    }

    private static void tap(int[] p) {
        Play.tap(p[0], p[1]);
        // Taps wait 400 ms, twice the wait after a key press.
        Play.waitMs(400);
    }

    private boolean musicPlays() {
        for (MediaPlayer mp : players) {
            if (mp.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    private static boolean shown(String text) {
        Button b = Play.overlay(text);
        // False when there is no overlay button with that text, as well as when it is hidden.
        return b != null && b.isShown();
    }

    /** The top of the help's scroll bar: the first pixel of its colour in the right edge's column. */
    private static int scrollBarY() {
        android.graphics.Bitmap s = Play.screen();
        // Scans the column four pixels in from the right edge, from the top down, for the colour
        // of the top-left pixel of _imgSideScroll; -1 when no pixel matches.
        int x = s.getWidth() - 4;
        int thumb = GlobalManager.getInstance().getResourceManager()._imgSideScroll.getBitmap().getPixel(0, 0);
        for (int y = 0; y < s.getHeight(); y++) {
            if (s.getPixel(x, y) == thumb) {
                return y;
            }
        }
        return -1;
    }

    @Test
    public void soundOnAtThePromptPlaysTheTitleMusicAndTheOverlayTogglesIt() {
        mainMenuByKeys();
        assertTrue(musicPlays());
        tap(SETTINGS);
        assertEquals("Sound: On", Play.overlay("Sound").getText().toString());
        tap(SOUND);
        assertFalse(musicPlays());
        tap(SETTINGS);
        assertEquals("Sound: Off", Play.overlay("Sound").getText().toString());
        tap(SOUND);
        assertTrue(musicPlays());
    }

    @Test
    public void helpFromTheOverlayScrollsShowsAboutAndGoesBack() {
        mainMenuByKeys();
        press("MENU");
        Play.idle();
        tap(HELP);
        assertTrue(Play.waitLayer(14, 3000));
        assertFalse(shown("Settings"));
        MenuHelp help = (MenuHelp) MC._cRef.getLayer();
        String text = help._msg.toString();
        // The help text must hold the sixth help title and the port's name and version strings.
        assertTrue(text.contains(help._helpTitle[5]));
        assertTrue(text.contains("Android port"));
        assertTrue(text.contains("1.0.0"));
        int top = scrollBarY();
        press("DOWN");
        press("DOWN");
        // Two DOWN presses move the thumb lower, and two UP presses bring it back to exactly the
        // starting row.
        assertTrue(scrollBarY() > top);
        press("UP");
        press("UP");
        assertEquals(top, scrollBarY());
        // Dragging up from y 400 to 100 moves the thumb down like DOWN does; dragging back down
        // from 100 to 300 must raise it again.
        Play.drag(150, 400, 150, 100);
        Play.waitMs(300);
        int down = scrollBarY();
        assertTrue(down > top);
        Play.drag(150, 100, 150, 300);
        Play.waitMs(300);
        assertTrue(scrollBarY() < down);
        press("BACK");
        assertTrue(Play.waitLayer(3, 3000));
        Play.waitMs(300);
        assertTrue(shown("Settings"));
    }

    @Test
    public void subtitlesOffFromTheOverlayIsKeptForTheNextStart() throws Exception {
        mainMenuByKeys();
        press("MENU");
        Play.idle();
        tap(OPTIONS);
        assertTrue(Play.waitLayer(13, 3000));
        press("FIRE");
        press("DOWN");
        press("FIRE");
        Play.waitMs(300);
        assertEquals(13, MC._cRef.getLayer().getTag());
        press("BACK");
        assertTrue(Play.waitLayer(3, 3000));
        // Play.stop and the controller's pause, stop and destroy end this run, so the next
        // mainMenuByKeys starts a new one and must read the subtitle option back from storage.
        Play.stop();
        Play.controller.pause().stop().destroy();

        mainMenuByKeys();
        assertFalse(GlobalManager.getInstance().getSubTitleOption());
        // false here means the store must already exist; the first byte of its first record must
        // be 1.
        RecordStore rs = RecordStore.openRecordStore("option", false);
        assertEquals(1, rs.getRecord(1)[0]);
        rs.closeRecordStore();
    }

    @Test
    public void lockedPlayItemsLeadNowhere() {
        mainMenuByKeys();
        press("FIRE");
        assertTrue(Play.waitLayer(12, 3000));
        assertFalse(shown("Settings"));
        // Each DOWN then FIRE must leave layer 12 shown.
        for (int i = 1; i <= 4; i++) {
            press("DOWN");
            press("FIRE");
            Play.waitMs(300);
            assertEquals(12, MC._cRef.getLayer().getTag());
        }
        press("BACK");
        assertTrue(Play.waitLayer(3, 3000));
    }

    @Test
    public void theSamePathsByTouch() {
        start();
        tap(ENGLISH);
        Play.waitMs(600);
        tap(SOUND_OFF);
        assertTrue(Play.waitLayer(3, 8000));
        Play.waitMs(300);
        // With sound off at the prompt, no MediaPlayer has been created at all by the time layer 3
        // shows.
        assertTrue(players.isEmpty());

        tap(MAIN_PLAY);
        assertTrue(Play.waitLayer(12, 3000));
        // These taps do not wait for a layer change; each must leave layer 12 shown.
        for (int[] item : new int[][] {TOURNAMENT, SPECIAL, TRAINING, BATTLE}) {
            tap(item);
            assertEquals(12, MC._cRef.getLayer().getTag());
        }
        press("BACK");
        assertTrue(Play.waitLayer(3, 3000));

        tap(SETTINGS);
        tap(OPTIONS);
        assertTrue(Play.waitLayer(13, 3000));
        // On this layer the point shared with SPECIAL toggles subtitles, turning them off.
        tap(SUBTITLES);
        assertFalse(GlobalManager.getInstance().getSubTitleOption());
        tap(CHARACTER);
        assertEquals(13, MC._cRef.getLayer().getTag());
        press("BACK");
        assertTrue(Play.waitLayer(3, 3000));

        tap(SETTINGS);
        tap(HELP);
        assertTrue(Play.waitLayer(14, 3000));
        press("BACK");
        assertTrue(Play.waitLayer(3, 3000));

        tap(SETTINGS);
        tap(SOUND);
        // Sound has been off since the prompt, so this toggle must start the music.
        assertTrue(musicPlays());
    }

    @Test
    public void theQualificationShownFirstPopsUpThePlayersLicence() throws Exception {
        mainMenuByKeys();
        GlobalManager gm = GlobalManager.getInstance();
        Gamer player = CONST.createDefaultPlayer();
        player._nLocLicense = 1;
        // The private lock field of Canvas, read by reflection from MC._cRef.
        Field f = Canvas.class.getDeclaredField("lock");
        f.setAccessible(true);
        Object frame = f.get(MC._cRef); // held by each frame, so the steps go between two frames
        synchronized (frame) { // as MenuCharacterSheet does on choosing a character for a tournament
            gm.setPlayer((byte) 0, player);
            gm.putLayerValue(MenuTournamentMode.MOD_QUALIFICATION);
            gm.naviNext(105);
        }
        assertTrue(Play.waitLayer(105, 3000));
        // The private _msg2 field of Drawer, the popup text, read from the game's drawer.
        Field popup = Drawer.class.getDeclaredField("_msg2");
        popup.setAccessible(true);
        synchronized (frame) { // the frame that showed the layer has ended
            // With _nLocLicense 1 the expected text is MLangHandler.get(42), as 1 + 41 = 42.
            assertEquals(MLangHandler.get(player._nLocLicense + 41), popup.get(gm.getDrawer()));
        }
    }
}
