package c2ma.android.bowling365.Ads.installer;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.MidpRunner;

@RunWith(MidpRunner.class)
public class StartTest {

    @After
    public void stop() {
        Play.stop();
    }

    @Test
    public void languageSoundAndTitleLeadToTheMainMenu() {
        Play.start();
        assertTrue(Play.waitLayer(2, 5000));
        Play.waitMs(1500);
        Play.key("FIRE");
        Play.waitMs(1000);
        Play.key("FIRE");
        assertTrue(Play.waitLayer(3, 8000));
    }
}
