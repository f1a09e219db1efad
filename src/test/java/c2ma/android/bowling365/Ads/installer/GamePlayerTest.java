/*
 * Checks GamePlayer's score table, frame and throw counters, game end and per-ball event codes by
 * feeding it balls through bowl. For each ball, bowl sets the ball status, the fallen count and
 * the standing pins in that order, reads the event, and only then advances. Each test starts from
 * a fresh init with all ten pins up. A frame's score reads -1 until its bonus balls are in, and
 * then holds the running total.
 */
package c2ma.android.bowling365.Ads.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Scoring, frame progression and events, driven ball by ball as LayerGame's STEP_CALCULATE and
 * STEP_END do: ball status, fallen pins, standing pins, event, then goNextThrow. Plain JUnit:
 * GamePlayer and Gamer use no Android or MIDP class, so no sandbox is needed.
 */
public class GamePlayerTest {

    /**
     * Ten set bits, one per pin; bowl counts standing pins with Integer.bitCount, so a fresh rack
     * holds 10.
     */
    private static final short RACK = 0x3ff;

    private final GamePlayer player = new GamePlayer();

    @Before
    public void newGame() {
        // Runs before every test; tenthFrameSparesAndABonusStrikeAfterASpare also calls it
        // mid-test to start a second game on the same player.
        player.init(new Gamer(), 10, RACK);
    }

    /** Throws one ball knocking down {@code pins} of the standing ones; returns its event type. */
    private int bowl(int pins, int ballStatus) {
        short standing = player.getBeginPinStatus();
        // The engine can only knock down pins that stand: this checks the rack rules on every ball.
        assertTrue("only " + Integer.bitCount(standing) + " pins stand for " + pins,
                Integer.bitCount(standing) >= pins);
        for (int i = 0; i < pins; i++) {
            // Each pass clears the lowest set bit, so the lowest-numbered standing pins fall
            // first: 3 pins from 0x3ff leave 0x3f8.
            standing &= (short) (standing - 1);
        }
        player.setBallStatus((byte) ballStatus);
        player.setFallenPinCount(pins);
        player.setResultPinStatus(standing);
        // The event must be read before goNextThrow, which moves on to the next ball and its rack.
        int event = player.getEventType();
        player.goNextThrow();
        return event;
    }

    private int bowl(int pins) {
        return bowl(pins, 0);
    }

    private void openFrames(int count, int first, int second) {
        for (int f = 0; f < count; f++) {
            bowl(first);
            bowl(second);
        }
    }

    @Test
    public void aStrikeScoresTenPlusTheNextTwoBallsAndStaysMinusOneUntilBothAreThrown() {
        bowl(10);
        assertEquals(1, player.getFrame());
        bowl(3);
        // After 10 and 3, frame 0 still lacks its second bonus ball; 10+3+4 = 17, and frame 1 adds
        // 3+4 for 24.
        assertEquals(-1, player.getScore(0));
        bowl(4);
        assertEquals(17, player.getScore(0));
        assertEquals(24, player.getScore(1));
    }

    @Test
    public void aStrikeFollowedByAStrikeTakesTheFirstBallOfTheFrameAfter() {
        bowl(10);
        bowl(10);
        // Both strikes wait here, since frame 0 needs one more ball; then 10+10+7 = 27, frame 1 is
        // 27+10+7+2 = 46, and the open frame 2 adds 9 for 55.
        assertEquals(-1, player.getScore(0));
        bowl(7);
        assertEquals(27, player.getScore(0));
        assertEquals(-1, player.getScore(1));
        bowl(2);
        assertEquals(46, player.getScore(1));
        assertEquals(55, player.getScore(2));
    }

    @Test
    public void aSpareScoresTenPlusOnlyTheNextBallAndAnOpenFrameWaitsForItsSecondBall() {
        bowl(6);
        assertEquals(0, player.getFrame());
        assertEquals(1, player.getThrow());
        bowl(4);
        // A spare waits for one bonus ball: 6+4+5 = 15, then frame 1 is 15+5+2 = 22 and the frame
        // counter moves to 2.
        assertEquals(-1, player.getScore(0));
        bowl(5);
        assertEquals(15, player.getScore(0));
        assertEquals(-1, player.getScore(1));
        bowl(2);
        assertEquals(22, player.getScore(1));
        assertEquals(2, player.getFrame());
    }

    @Test
    public void anOpenTenthFrameEndsTheGameAfterTwoBalls() {
        openFrames(9, 3, 4);
        // Nine open frames of 7 give 63; the tenth adds 7 for 70, and since no third ball is
        // thrown its count reads -1.
        assertEquals(63, player.getScore(8));
        bowl(3);
        assertFalse(player.isEnd());
        bowl(4);
        assertTrue(player.isEnd());
        assertEquals(70, player.getScore(9));
        assertEquals(-1, player.getFallenPinCount(9, 2));
    }

    @Test
    public void aTenthFrameSpareGetsOneBallOnAFreshRack() {
        openFrames(9, 0, 0);
        bowl(7);
        bowl(3);
        assertFalse(player.isEnd());
        assertEquals(-1, player.getScore(9));
        // The spare in the tenth earns a third ball on a full rack: 7+3+10 = 20 on top of nine
        // empty frames.
        bowl(10);
        assertTrue(player.isEnd());
        assertEquals(20, player.getScore(9));
    }

    @Test
    public void theNinthFramesStrikeTakesTheTenthsFirstTwoBallsAndTheTenthsStrikeTwoMore() {
        openFrames(8, 0, 0);
        bowl(10);
        bowl(10);
        // Frame 8 takes 10+10+3 = 23; frame 9 adds 10+3+6 = 19 for 42, and the game ends after
        // three balls in the tenth.
        assertEquals(-1, player.getScore(8));
        bowl(3);
        assertEquals(23, player.getScore(8));
        assertEquals(-1, player.getScore(9));
        // The third ball is thrown at the 7 pins the second left.
        assertEquals(7, Integer.bitCount(player.getBeginPinStatus()));
        bowl(6);
        assertTrue(player.isEnd());
        assertEquals(42, player.getScore(9));
    }

    @Test
    public void twelveStrikesMakeAPerfectGameOf300() {
        for (int ball = 0; ball < 12; ball++) {
            assertFalse("ended before ball " + ball, player.isEnd());
            bowl(10);
        }
        assertTrue(player.isEnd());
        // Every frame scores 30, so frame f holds 30 × (f+1), ending at 300.
        for (int f = 0; f < 10; f++) {
            assertEquals(30 * (f + 1), player.getScore(f));
        }
    }

    @Test
    public void eventsAreGutterSpareStrikeDoubleAndTurkeyCappedThere() {
        // A zero-pin ball with ball status 1 or 2 gives event 0, and clearing the rest of the rack
        // with the second ball gives 1. Each strike in a row counts up from 2 and stays at 4, and
        // an open ball gives -1.
        assertEquals(0, bowl(0, 1));
        assertEquals(1, bowl(10));
        assertEquals(2, bowl(10));
        assertEquals(3, bowl(10));
        assertEquals(4, bowl(10));
        assertEquals(4, bowl(10));
        assertEquals(-1, bowl(5));
        assertEquals(-1, bowl(3));
        assertEquals(0, bowl(0, 2));
    }

    @Test
    public void tenthFrameStrikesCountOnFromTheNinthFrame() {
        openFrames(8, 1, 1);
        // The run of strikes carries from the ninth frame into the tenth: 2, then 3, then 4 twice.
        assertEquals(2, bowl(10));
        assertEquals(3, bowl(10));
        assertEquals(4, bowl(10));
        assertEquals(4, bowl(10));
    }

    @Test
    public void tenthFrameSparesAndABonusStrikeAfterASpare() {
        openFrames(9, 1, 1);
        // In the tenth, 7 then 3 is a spare (1) and the bonus ball on the fresh rack is a strike
        // (2); after a tenth-frame strike, 3 then 7 clearing the new rack also counts as a spare.
        assertEquals(-1, bowl(7));
        assertEquals(1, bowl(3));
        assertEquals(2, bowl(10));

        newGame();
        openFrames(9, 1, 1);
        assertEquals(2, bowl(10));
        assertEquals(-1, bowl(3));
        assertEquals(1, bowl(7));
    }
}
