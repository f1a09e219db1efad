package javax.microedition.media.control;

import javax.microedition.media.Control;

/** A Player's volume. */
public interface VolumeControl extends Control {

    /** Sets the volume, 0 (silent) to 100, and returns the level set. */
    int setLevel(int level);
}
