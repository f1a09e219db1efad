// Stand-in for the ad and analytics service, not rebuilt: ad banners and analytics are outside
// services. It only records whether a banner is shown and whether analytics were started.
package c2ma.android;

public class AdManager {

    private static AdManager instance;

    private boolean visible;
    private boolean flurryActive;

    /** Null until start(). */
    public static AdManager get() {
        return instance;
    }

    public static void start() {
        if (instance == null) {
            instance = new AdManager();
        }
    }

    public void setMoPubID(String id) {
    }

    /** 0: ready. */
    public int initMode(int mode) {
        return 0;
    }

    public void setAnchor(int anchor) {
    }

    public void setScaleAutoBanner(int percent) {
    }

    public boolean isFlurryActive() {
        return flurryActive;
    }

    public void initFlurryAnalytics(String apiKey) {
        flurryActive = true;
    }

    public boolean isVisible() {
        return visible;
    }

    public void showBanner() {
        visible = true;
    }

    public void hideBanner() {
        visible = false;
    }
}
