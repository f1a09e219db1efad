/*
 * Backs both Player and VolumeControl with one lazily built MediaPlayer over the cached sound
 * file. Loop count and volume are kept in fields, so they survive deallocate and are applied again
 * whenever a new MediaPlayer is realized.
 */
package javax.microedition.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

import javax.microedition.media.control.VolumeControl;

/**
 * A Player on android.media.MediaPlayer, playing a file. The MediaPlayer is made by realize and
 * prepared by prefetch, each done by start when it was not called, and dropped by deallocate.
 * stop pauses and goes back to the start, so that start replays (the game reuses one Player per
 * sound effect). The game calls from its own thread, which has no Looper, so MediaPlayer sends its
 * events (the completion that counts loops) to the main thread; the methods are synchronized.
 */
final class MediaPlayerPlayer implements Player, VolumeControl, MediaPlayer.OnCompletionListener {

    /**
     * Manager sweeps cache files that start with this prefix, so each temporary copy must be named
     * with it.
     */
    static final String FILE_PREFIX = "player";

    private final File file;
    private MediaPlayer mp;
    /**
     * True only between a successful prepare and the next deallocate; stop and prefetch check it
     * to know whether the MediaPlayer may be paused, rewound or prepared.
     */
    private boolean prepared;
    /**
     * Set by close and never cleared; after it, realize, prefetch, start, stop, setLoopCount and
     * getControl throw IllegalStateException.
     */
    private boolean closed;
    /**
     * 1 plays once, -1 loops through setLooping, and n > 1 is counted down in onCompletion.
     */
    private int loopCount = 1;
    /**
     * Plays left in the current run; reset to loopCount on each start that finds the player not
     * playing.
     */
    private int loopsLeft;
    /**
     * Kept in the range 0..100 and applied as a MediaPlayer gain of level / 100 on both channels.
     */
    private int level = 100;

    MediaPlayerPlayer(File file) {
        this.file = file;
    }

    @Override
    public synchronized void realize() throws MediaException {
        checkOpen();
        if (mp != null) {
            return;
        }
        mp = new MediaPlayer();
        try {
            mp.setDataSource(file.getPath());
        } catch (IOException e) {
            // Releases the half-built MediaPlayer, so mp is null again and a later realize starts
            // from scratch.
            deallocate();
            throw new MediaException(e.toString());
        }
        mp.setOnCompletionListener(this);
        // Applies again the settings made before realize or kept across a deallocate.
        mp.setLooping(loopCount == -1);
        setLevel(level);
    }

    @Override
    public synchronized void prefetch() throws MediaException {
        realize();
        if (!prepared) {
            try {
                mp.prepare();
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
            prepared = true;
        }
    }

    @Override
    public synchronized void start() throws MediaException {
        prefetch();
        // A start while already playing is ignored, so the loop countdown is not reset in the
        // middle of a sound.
        if (!mp.isPlaying()) {
            // Example: loopCount 3 gives loopsLeft 3; the completions take it to 2 and then 1,
            // each followed by a replay, and the third completion takes it to 0, which ends
            // playback after three plays.
            loopsLeft = loopCount;
            mp.start();
        }
    }

    @Override
    public synchronized void stop() throws MediaException {
        checkOpen();
        // Before prepare the MediaPlayer may not be paused or rewound, so stop does nothing in
        // that state.
        if (prepared) {
            if (mp.isPlaying()) {
                mp.pause();
            }
            // Rewinding makes the next start play from the beginning instead of resuming.
            mp.seekTo(0);
        }
    }

    @Override
    public synchronized void deallocate() {
        if (mp != null) {
            mp.release();
            mp = null;
            // Cleared so that the next prefetch prepares the new MediaPlayer.
            prepared = false;
        }
    }

    @Override
    public synchronized void close() {
        deallocate();
        // The cache copy is deleted with the player, so a closed player has nothing left to play
        // even apart from checkOpen.
        file.delete();
        closed = true;
    }

    @Override
    public synchronized void setLoopCount(int count) {
        checkOpen();
        // A new count takes effect at the next start from a stopped state; a sound already playing
        // keeps its loopsLeft, but a change to or from -1 switches looping at once.
        if (count == 0 || count < -1) {
            throw new IllegalArgumentException("loop count " + count);
        }
        loopCount = count;
        if (mp != null) {
            mp.setLooping(count == -1);
        }
    }

    @Override
    public synchronized Control getControl(String controlType) {
        checkOpen();
        // The player itself serves as its volume control, under either the short or the full
        // interface name; any other name gives null.
        return "VolumeControl".equals(controlType)
                || "javax.microedition.media.control.VolumeControl".equals(controlType) ? this : null;
    }

    @Override
    public synchronized int setLevel(int level) {
        // Clamps the value, e.g. 150 becomes 100 and -5 becomes 0; the clamped level is returned
        // and kept for the next realize.
        this.level = Math.max(0, Math.min(100, level));
        if (mp != null) {
            mp.setVolume(this.level / 100f, this.level / 100f);
        }
        return this.level;
    }

    /** Plays again while loops of a count above 1 are left. */
    @Override
    public synchronized void onCompletion(MediaPlayer player) {
        // The identity check ignores completions from a MediaPlayer that has already been
        // released; these callbacks come on the main thread and wait for the lock.
        if (player == mp && --loopsLeft > 0) {
            mp.start();
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("the player is closed");
        }
    }
}
