package c2ma.android.bowling365.Ads.wsvga1;

/**
 * Implémente un lecteur vidéo.
 *
 */
public class VideoViewer extends c2ma.android.VideoViewer {

}
