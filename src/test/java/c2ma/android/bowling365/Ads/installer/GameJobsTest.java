package c2ma.android.bowling365.Ads.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.MidpRunner;

/** The quick game, its pause menu and the demo end, played by keys and taps as a player would. */
@RunWith(MidpRunner.class)
public class GameJobsTest {

    @After
    public void stop() {
        Play.stop();
    }

    /** Language, sound and title by FIRE, then Play and Quick game: the lane of a quick game. */
    private static void quickGame() {
        Play.toMainMenu();
        Play.key("FIRE");
        assertTrue(Play.waitLayer(12, 3000));
        Play.waitMs(300);
        Play.key("FIRE");
        assertTrue(Play.waitLayer(4, 8000));
        Play.waitMs(500);
    }

    /** FIRE as fast as the game takes it (position, spin, power, direction, roll, event,
     * scoreboard), throw after throw, until the layer of that tag shows. */
    private static boolean fireUntil(int tag, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Play.key("FIRE");
            if (Play.waitLayer(tag, 120)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void quickGameReachesTheDemoEndInTheFourthFrameAndBackExits() {
        quickGame();
        assertTrue(fireUntil(113, 60000));
        GamePlayer p = LayerGame._cPlayers[0];
        assertEquals(3, p.getFrame());
        assertTrue(p.getScore(0) >= 0 && p.getScore(1) >= 0);
        J2MEProxy activity = Play.controller.get();
        Play.key("BACK");
        Play.waitMs(500);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pauseIconOpensScoresSoundHelpAndEndReturnsToThePlayMenu() {
        quickGame();
        Play.key("FIRE");
        Play.tap(304, 454);
        Play.waitMs(300);
        Play.tap(80, 222);
        Play.waitMs(300);
        Play.key("BACK");
        Play.waitMs(300);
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
        quickGame();
        assertTrue(fireUntil(113, 60000));
        J2MEProxy activity = Play.controller.get();
        Play.waitMs(300);
        Play.key("FIRE");
        Play.waitMs(500);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(activity.getString(R.string.c2ma_android_bowling365_Ads_installer_C2M_URL_en_GB),
                buy.getDataString());
        assertTrue(activity.isFinishing());
    }
}
