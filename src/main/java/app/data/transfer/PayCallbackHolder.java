package app.data.transfer;

import java.util.HashMap;

/**
 * Holds what the host hands on to the game's pay side: the parameters of the deep link that opened
 * the main activity, and whether ads are to be hidden (1: hidden).
 */
public class PayCallbackHolder {

    private static final PayCallbackHolder INSTANCE = new PayCallbackHolder();

    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private int hideAdFlag;

    public static PayCallbackHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.clear();
        deeplinkParams.putAll(params);
    }

    public synchronized HashMap<String, String> getDeeplinkParams() {
        return new HashMap<>(deeplinkParams);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        this.hideAdFlag = flag;
    }
}
