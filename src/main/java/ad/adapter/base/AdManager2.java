package ad.adapter.base;

/**
 * The ad side as the host's lifecycle sees it. The host tells it when the app goes to the
 * background; no ad in this tree is shown on the way back, so nothing is timed from it.
 */
public class AdManager2 {

    private static final AdManager2 MANAGER = new AdManager2();

    public static AdManager2 getManager() {
        return MANAGER;
    }

    /** The app went to the background. */
    public void checkBackgroundTimeout() {
    }
}
