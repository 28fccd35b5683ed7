package app.data.transfer;

import java.util.HashMap;

/**
 * Holds what the host hands on to the game's pay side: the parameters of the deep link that opened
 * the main activity, and whether ads are to be hidden (1: hidden).
 */
public class PayCallbackHolder {

    private static final PayCallbackHolder INSTANCE = new PayCallbackHolder();

    final HashMap<String, String> deeplinkParams = new HashMap<>();
    private int hideAdFlag;

    public static PayCallbackHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.clear();
        deeplinkParams.putAll(params);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }
}
