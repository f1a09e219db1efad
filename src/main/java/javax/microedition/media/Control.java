package javax.microedition.media;

/** A control of a Player, found by name with Player.getControl. */
public interface Control {
}
