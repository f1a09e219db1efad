package c2ma.android;

/** Nothing calls, starts or declares it; the game's copies have an empty subclass of it. */
public class AppInstaller {
}
