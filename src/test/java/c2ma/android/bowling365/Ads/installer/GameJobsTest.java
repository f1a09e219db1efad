/*
 * Drives the real game through Play, with keys, screen taps and waits for layers by tag. Results
 * are checked by reading private GameUI and game fields through reflection. The helpers poll in
 * real time: fireAt waits for the aim to reach a step and a value range before pressing, and
 * throwStraight chains these waits into one throw. After each test Play.stop is called.
 */
package c2ma.android.bowling365.Ads.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import c2ma.android.MidpRunner;

/** The quick game, its pause menu and the demo end, played by keys and taps as a player would. */
@RunWith(MidpRunner.class)
public class GameJobsTest {

    @After
    public void stop() {
        Play.stop();
    }

    /** FIRE as fast as the game takes it (position, spin, power, direction, roll, event,
     * scoreboard), throw after throw, until the layer of that tag shows. */
    private static boolean fireUntil(int tag, long ms) {
        // The deadline is in wall-clock time: each pass presses FIRE and then waits up to 120 ms
        // for the layer, so FIRE goes roughly eight times a second until the tag shows or ms have
        // passed.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Play.key("FIRE");
            if (Play.waitLayer(tag, 120)) {
                return true;
            }
        }
        return false;
    }

    /** A GameUI field of the game shown, as the player reads it off the screen. */
    private static Object ui(String name) throws Exception {
        // ui.get throws IllegalArgumentException unless the layer from MC._cRef.getLayer() is a
        // LayerGame, so this helper works only while a game is on screen.
        Field ui = LayerGame.class.getDeclaredField("_cGameUI");
        ui.setAccessible(true);
        Field f = GameUI.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(ui.get(MC._cRef.getLayer()));
    }

    /**
     * FIRE once the aim is at that step with the field in [min, max] and sweeping up: the press
     * lands on the next frame, one step further.
     */
    private static void fireAt(int step, String field, int min, int max) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Polls every millisecond and leaves only when all four conditions hold, failing the test
        // after 10 seconds; with min = max = -1, as for spin and direction, the press is made at
        // -1 while the value is rising.
        while (((Number) ui("_nCurStep")).intValue() != step || ((Number) ui(field)).intValue() < min
                || ((Number) ui(field)).intValue() > max || !(Boolean) ui("_bIncreaseToPositiveVal")) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
        Play.key("FIRE");
        Play.waitMs(150);
    }

    /** FIRE once the position tip shows: the tip closes. */
    private static void closeTip() throws Exception {
        while (!(Boolean) ui("_bTotorialShow")) {
            Play.waitMs(20);
        }
        Play.key("FIRE");
        Play.waitMs(150);
    }

    /** The position tip closed, then a throw from the centre with no spin, fair power, straight. */
    private static void throwStraight() throws Exception {
        closeTip();
        Play.key("FIRE"); // the centre
        Play.waitMs(150);
        fireAt(GameUI.STEP_SPIN, "_nSpn", -1, -1);
        fireAt(GameUI.STEP_POWER, "_nPowGauge", 45, 75);
        fireAt(GameUI.STEP_DIRECTION, "_nDir", -1, -1);
        Play.waitMs(6000);
    }

    @Test
    public void quickGameReachesTheDemoEndInTheFourthFrameAndBackExits() throws Exception {
        Play.toQuickGame();
        throwStraight();
        GamePlayer p = LayerGame._cPlayers[0];
        // The straight throw must knock pins down: the count read for (0, 0) is above zero.
        assertTrue(p.getFallenPinCount(0, 0) > 0);
        assertTrue(fireUntil(113, 60000));
        // 3 matches the fourth frame in the test name when frames count from zero.
        assertEquals(3, p.getFrame());
        assertTrue(p.getScore(0) >= 0 && p.getScore(1) >= 0);
        J2MEProxy activity = Play.controller.get();
        Play.key("BACK");
        Play.waitMs(500);
        assertTrue(activity.isFinishing());
        // Nothing is started on the way out, unlike the buy path, which opens a view intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGameAfterTheProgramIsStartedAgainKeepsItsPinSpacing() {
        Play.toQuickGame();
        // Read during the first run; after the activity is destroyed and a second game starts, the
        // static must hold the same value.
        int spacing = CONST.GAME_THROW_PINSPACE_X;
        Play.key("FIRE");
        Play.tap(304, 454);
        Play.waitMs(300);
        Play.tap(240, 271);
        assertTrue(Play.waitLayer(12, 5000));
        Play.key("BACK");
        assertTrue(Play.waitLayer(3, 3000));
        Play.stop();
        // Takes the first activity through a full teardown before a second game starts in the same
        // sandbox, where statics persist.
        Play.controller.pause().stop().destroy();
        Play.toQuickGame();
        assertEquals(spacing, CONST.GAME_THROW_PINSPACE_X);
    }

    @Test
    public void aQuickGameTurnedToLandscapeAndBackGoesOnWhereItWas() throws Exception {
        Play.toQuickGame();
        J2MEProxy activity = Play.controller.get();
        // Changing qualifiers and then calling configurationChange rotates the screen; assertSame
        // shows that the activity handles the change itself rather than being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        Play.controller.configurationChange();
        Play.waitMs(300);
        RuntimeEnvironment.setQualifiers("+port");
        Play.controller.configurationChange();
        Play.waitMs(300);
        assertSame(activity, Play.controller.get());
        assertTrue(Play.waitLayer(4, 1000));
        closeTip();
        Object step = ui("_nCurStep");
        Play.key("FIRE");
        Play.waitMs(150);
        // Any change of _nCurStep shows that the game still takes input after both rotations.
        assertNotEquals(step, ui("_nCurStep"));
    }

    @Test
    public void pauseIconOpensScoresSoundHelpAndEndReturnsToThePlayMenu() {
        Play.toQuickGame();
        Play.key("FIRE");
        Play.tap(304, 454);
        Play.waitMs(300);
        Play.tap(80, 222);
        Play.waitMs(300);
        Play.key("BACK");
        Play.waitMs(300);
        // The option is read before the tap, so the test works whichever way the sound option
        // starts.
        boolean sound = GlobalManager.getInstance().getSoundOption();
        Play.tap(240, 222);
        Play.waitMs(300);
        assertEquals(!sound, GlobalManager.getInstance().getSoundOption());
        Play.tap(80, 271);
        assertTrue(Play.waitLayer(0, 2000));
        Play.key("BACK");
        assertTrue(Play.waitLayer(4, 2000));
        Play.tap(240, 271);
        assertTrue(Play.waitLayer(12, 5000));
    }

    @Test
    public void demoEndBuyOpensTheStorePageAndClosesTheGame() {
        Play.toQuickGame();
        assertTrue(fireUntil(113, 60000));
        J2MEProxy activity = Play.controller.get();
        Play.waitMs(300);
        Play.key("FIRE");
        Play.waitMs(500);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The intent carries the app's URL string resource as its data.
        assertEquals(activity.getString(R.string.c2ma_android_bowling365_Ads_installer_C2M_URL_en_GB),
                buy.getDataString());
        // The activity finishes as well as starting the view intent.
        assertTrue(activity.isFinishing());
    }
}
