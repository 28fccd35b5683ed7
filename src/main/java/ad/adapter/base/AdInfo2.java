package ad.adapter.base;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ad.cache.ImageLoadHelper;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;
import popup.view.TextPopup;

/**
 * One ad request: its parameters (type, position, view settings, extras) and its state. The ad
 * managers report what happens to it here; the state tells the requester where the ad is.
 * Parameters written by the ad code itself are read under the same (hidden) names.
 */
public class AdInfo2 {

    private static final String TAG = "AdInfo2";

    /** The category whose records get the special label. */
    public static final int SPECIAL_CATEGORY = 1;

    public static final String STATE_NEW = "new";
    public static final String STATE_LOADED = "loaded";
    public static final String STATE_READY = "ready";
    public static final String STATE_SHOWN = "shown";
    public static final String STATE_CLICKED = "clicked";
    public static final String STATE_COMPLETED = "completed";
    public static final String STATE_CLOSED = "closed";
    public static final String STATE_FAILED = "failed";

    static final String KEY_ID = "id";
    static final String KEY_TAG = "tag";
    static final String KEY_VIEW_TYPE = "viewType";
    static final String KEY_OPEN_TYPE = "openType";
    static final String KEY_LAYOUT_STYLE = "layoutStyle";
    static final String KEY_PLACEMENT = "placement";
    static final String KEY_POS_NAME = "posName";
    static final String KEY_AD_NAME = "adName";
    static final String KEY_POSITION = "position";
    static final String KEY_DESCRIPTION = "description";
    static final String KEY_SOURCE_TYPE = "sourceType";
    // the names the splash request is built under (VivoAdManager2.openSplash)
    static final String KEY_APP_ID = StringDecrypter.decryptString(new byte[]{}, 212);
    static final String KEY_SLOT_ID = StringDecrypter.decryptString(new byte[]{}, 102);
    static final String KEY_AD_TYPE = StringDecoder.decodeString(new byte[]{}, 202);

    /** Told when an ad is closed, so what was kept for it can go. */
    public interface CloseListener {
        void onClose();
    }

    public enum AdEventType {
        SHOWN, FAILED, READY, SHOW, CLICK, EXIT, CLOSE, CLOSE_MISSING
    }

    private final HashMap<String, String> params;
    private String state = STATE_NEW;
    private CloseListener closeListener;

    public AdInfo2(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    /** Reports an event of an ad that has no request of its own (only its key). */
    public static void reportEvent(String key, AdEventType type, Object data) {
        Logger.logDebugMessage(TAG, key + " " + type + " " + data);
    }

    public String getState() {
        return state;
    }

    private void setState(String state, String detail) {
        this.state = state;
        Logger.logDebugMessage(TAG, getLogInfo() + " " + state + " " + detail);
    }

    // ids and keys

    public int getId() {
        return getIntParam(KEY_ID);
    }

    public int getAdId() {
        return getId();
    }

    /** The id the requester is told results under; -1 when it asked for none. */
    public int getSlotIndex() {
        return getId();
    }

    public String getAdType() {
        return getParam(KEY_AD_TYPE);
    }

    public String getType() {
        return getAdType();
    }

    public String getSlotId() {
        return getParam(KEY_SLOT_ID);
    }

    public String getPositionId() {
        return getSlotId();
    }

    public String getPlacementId() {
        return getSlotId();
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getAdKey() {
        return getAdType() + "_" + getId();
    }

    public String getTag() {
        return getParam(KEY_TAG);
    }

    public String getViewType() {
        return getParam(KEY_VIEW_TYPE);
    }

    public int getOpenType() {
        return getIntParam(KEY_OPEN_TYPE);
    }

    public int getLayoutStyle() {
        return getIntParam(KEY_LAYOUT_STYLE);
    }

    public String getPlacement() {
        return getParam(KEY_PLACEMENT);
    }

    public String getPosName() {
        return getParam(KEY_POS_NAME);
    }

    public String getAdName() {
        return getParam(KEY_AD_NAME);
    }

    public String getPosition() {
        return getParam(KEY_POSITION);
    }

    public String getDescription() {
        return getParam(KEY_DESCRIPTION);
    }

    public String getSourceType() {
        return getParam(KEY_SOURCE_TYPE);
    }

    public String getLogInfo() {
        return getAdType() + "#" + getId() + "@" + getSlotId();
    }

    // parameters

    /** A parameter, "" when it is not set. */
    public String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getExtra(String key) {
        return getParam(key);
    }

    public String getProperty(String key) {
        return getParam(key);
    }

    /** A number parameter, -1 when it is not set or no number. */
    public int getIntParam(String key) {
        try {
            return Integer.parseInt(getParam(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getIntValue(String key) {
        return getIntParam(key);
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public void setProperty(String key, String value) {
        putExtra(key, value);
    }

    public HashMap<String, String> getExtraMap() {
        return params;
    }

    public Map<String, String> getReportData() {
        return new HashMap<>(params);
    }

    /** Takes the other request's parameters over this one's. */
    public void updateFrom(AdInfo2 other) {
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    // what happens to the ad

    public void onLoadSuccess() {
        setState(STATE_LOADED, "");
    }

    public void prepareAd() {
        onLoadSuccess();
    }

    public void markReady() {
        setState(STATE_READY, "");
    }

    public void setReady() {
        markReady();
    }

    public void loadComplete() {
        markReady();
    }

    public void startAd() {
        markReady();
    }

    /** The native material is ready: the host keeps it until the ad is closed, and fetches its image. */
    public void showPopup(TextPopup popup) {
        AdManager.getInstance().putNativeData(this, popup);
        ImageLoadHelper.loadAdImage(this);
        markReady();
    }

    public void onShow() {
        setState(STATE_SHOWN, "");
    }

    public void onShown() {
        onShow();
    }

    public void reportShow() {
        onShow();
    }

    public void markShown() {
        onShow();
    }

    public void markExposed() {
        onShow();
    }

    public void onAdClick() {
        setState(STATE_CLICKED, "");
    }

    public void handleClick() {
        onAdClick();
    }

    public void reportClick() {
        onAdClick();
    }

    /** The ad ran to its end (for a reward video: the reward is earned). */
    public void complete() {
        setState(STATE_COMPLETED, "");
    }

    /** The ad is taken off the screen; what was kept for it goes. */
    public void closeAd() {
        setState(STATE_CLOSED, "");
        if (closeListener != null) {
            CloseListener listener = closeListener;
            closeListener = null;
            listener.onClose();
        }
    }

    public void dismiss() {
        closeAd();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // failures: where (and what) it failed, and the SDK's code and message

    public void reportError(String where, String what, String code, String message) {
        setState(STATE_FAILED, join(where, what, code, message));
    }

    public void reportFailure(String where, String what, String code, String message) {
        reportError(where, what, code, message);
    }

    public void reportStatus(String where, String what, String code, String message) {
        reportError(where, what, code, message);
    }

    public void showError(String where, String what, String code, String message) {
        reportError(where, what, code, message);
    }


    public void reportLoadError(String code, String message) {
        setState(STATE_FAILED, join(code, message));
    }

    public void setStatus(String code, String message) {
        reportLoadError(code, message);
    }

    public void fail(String code, String message) {
        reportLoadError(code, message);
    }

    public void onError(String code, String message) {
        reportLoadError(code, message);
    }

    public void onLoadError(String code, String message) {
        reportLoadError(code, message);
    }

    // events that change nothing: where, what, and any code and message

    public void trackEvent(String where, String what, String code, String message) {
        Logger.logDebugMessage(TAG, getLogInfo() + " " + join(where, what, code, message));
    }

    public void reportEvent(String where, String what, String code, String message) {
        trackEvent(where, what, code, message);
    }

    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                builder.append(builder.length() > 0 ? " " : "").append(part);
            }
        }
        return builder.toString();
    }
}
