/*
 * Routes a login or payment request through an installed client app, choosing the route from that
 * app's version code. launch, launchPay and payWithFallback each store the request in shared
 * fields and then do one of three things: send a jump command, redirect to a client page, or tell
 * the caller to carry on itself. Results come back through onStateChanged or jumpBackOrFinish.
 * These either replay the stored request with dispatchPay or report a cancel with
 * notifyPayCanceled, and both of those end in resetState, so a stored request is used at most
 * once.
 */
package com.vivo.unionsdk.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SpHelper;
import com.vivo.unionsdk.cache.DataCacheManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.connect.PluginConnection;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import strings.crypt.runtime.decoder.core.AltStringDecoder;
import app.crypto.StringDecoder;

public class PayFlowHandler {
    /**
     * Set to -1 when no request is stored; 0 is stored by launch, 1 by launchPay and 2 by
     * payWithFallback, and the value picks the branch in dispatchPay and notifyPayCanceled.
     */
    private int payState = -1;
    /**
     * Holds the application context, so this handler does not keep the caller's activity alive
     * through it.
     */
    private final Context context;
    private Activity activity;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /**
     * Only payWithFallback sets a real mode here; it is handed to payNowV2 when state 2 is
     * replayed.
     */
    private int payMode;

    /**
     * While set, a repeat call to launch or launchPay returns true at once; these flags are
     * cleared by resetFlags or by the matching cancel branch.
     */
    private boolean isPayStarted = false;
    private boolean isPaying = false;
    /**
     * Set when onStateChanged gets canceled=true, so that the next onResume replays the request;
     * each entry method clears it after resetState.
     */
    private boolean isPendingResult = false;

    /**
     * Clears the stored request; the in-progress flags are dropped only when the looked-up version
     * code is zero or below, so otherwise they outlive the reset.
     */
    private void resetState() {
        this.payState = -1;
        this.payInfo = null;
        this.payCallback = null;
        this.payMode = -1;
        this.activity = null;
        if (Helpers.getAppVersionCode(this.context, StringDecoder.decode(new byte[0], 60)) <= 0) {
            resetFlags();
        }
    }

    public PayFlowHandler(Context context) {
        this.payMode = -1;
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true only for a version code from 0 to 599 while Helpers.isVivoMobile() holds. For
     * example, 450 on such a device makes launch return true without starting.
     */
    private boolean isLegacyVivoVersion() {
        int versionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decode(new byte[0], 156));
        if (versionCode < 0) {
            return false;
        }
        return versionCode < 600 && Helpers.isVivoMobile();
    }

    public void resetFlags() {
        this.isPayStarted = false;
        this.isPaying = false;
    }

    /**
     * Returns true when the caller should continue itself (already started, legacy version, or an
     * accepted version below 600) and false when the handler took over. For example, mode 1 with
     * version 700 sends the jump command and returns false, while mode 2 with version 500 goes to
     * the fallback.
     */
    public boolean launch(Activity activity, int mode) {
        String str = AltStringDecoder.decode(new byte[0], 191) + mode + AltStringDecoder.decode(new byte[0], 184) + activity;
        LOG.i(StringDecoder.decode(new byte[0], 236), str);
        resetState();
        this.isPendingResult = false;
        // On this early return payState stays at -1, as resetState left it.
        if (this.isPayStarted || isLegacyVivoVersion()) {
            return true;
        }
        this.isPayStarted = true;
        this.payState = 0;
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(this.context, AltStringDecoder.decode(new byte[0], 236));
        String minVersionStr = DataCacheManager.getInstance().getConfig(AltStringDecoder.decode(new byte[0], 222), "");
        boolean extraCheck = Boolean.parseBoolean(DataCacheManager.getInstance().getConfig(AltStringDecoder.decode(new byte[0], 29), ""));
        // Stays -1 when the config is empty or does not parse; since negative versions are already
        // caught, versionCode < minVersion cannot hold then.
        int minVersion = -1;
        if (!TextUtils.isEmpty(minVersionStr)) {
            try {
                minVersion = Integer.parseInt(minVersionStr);
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[0], 255), StringDecoder.decode(new byte[0], 36), e);
            }
        }
        // Installed client too old for this mode or device: hand back to the fallback flow
        if (versionCode < 0 || (mode == 0 && versionCode < 9) || ((mode == 2 && versionCode < 600) || ((!Helpers.isVivoMobile() && versionCode < 600) || (!Helpers.isVivoMobile() && versionCode < minVersion && extraCheck)))) {
            // Needs this.activity, which is stored above; without it jumpBackOrFinish only logs.
            jumpBackOrFinish(0, true);
            LOG.i(AltStringDecoder.decode(new byte[0], 182), AltStringDecoder.decode(new byte[0], 164));
        } else {
            // Only a version that passed the check above gets here, so a version below 600 here
            // means Helpers.isVivoMobile() is true and mode is not 2.
            if (versionCode < 600) {
                LOG.i(StringDecoder.decode(new byte[0], 83), StringDecoder.decode(new byte[0], 117));
                return true;
            }
            if (versionCode >= 600) {
                LOG.i(AltStringDecoder.decode(new byte[0], 74), AltStringDecoder.decode(new byte[0], 15));
                sendJumpCommand(activity);
            }
        }
        return false;
    }

    /**
     * Stores the activity first so that jumpBackOrFinish can redirect; versions below 3370 are
     * sent to the fallback and return false.
     */
    public boolean checkMinVersion(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, AltStringDecoder.decode(new byte[0], 41)) < 3370) {
            jumpBackOrFinish(0, true);
            return false;
        }
        return true;
    }

    /**
     * This and the next two methods each ask CommandClient about a different ability key of the
     * installed client.
     */
    public boolean hasPayAbility() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[0], 1))) {
            return true;
        }
        return false;
    }

    public boolean hasPayAbilityV2() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[0], 32))) {
            return true;
        }
        return false;
    }

    public boolean hasOrderAbility() {
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[0], 30))) {
            return true;
        }
        return false;
    }

    public void onResume() {
        String $ = AltStringDecoder.decode(new byte[0], 109);
        String str = $ + this.payState + StringDecoder.decode(new byte[0], 188) + this.isPendingResult;
        LOG.i(AltStringDecoder.decode(new byte[0], 214), str);
        // The replay runs at most once per pending result; the flag is cleared even if dispatchPay
        // bailed out for lack of an activity.
        if (this.isPendingResult) {
            dispatchPay();
        }
        this.isPendingResult = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Command type 25 is sent to the server, keyed by the package name of the calling
        // activity.
        JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    // Re-runs the stored request through the session manager, then clears it
    private void dispatchPay() {
        String $ = AltStringDecoder.decode(new byte[0], 154);
        String str = $ + this.payState;
        LOG.i(StringDecoder.decode(new byte[0], 93), str);
        // Returns before resetState, so the stored request stays for a later attempt.
        if (this.activity == null) {
            String tag = AltStringDecoder.decode(new byte[0], 140);
            String message = StringDecoder.decode(new byte[0], 158);
            LOG.e(tag, message);
            return;
        }
        // A payState of -1 matches no case, and resetState still runs after the switch.
        switch (this.payState) {
            case 0:
                UnionManager.getInstance().login(this.activity);
                break;
            case 1:
                UnionManager.getInstance().payV2(this.activity, this.payInfo, this.payCallback);
                break;
            case 2:
                UnionManager.getInstance().payNowV2(this.activity, this.payInfo, this.payCallback, this.payMode);
                break;
        }
        resetState();
    }

    /**
     * Follows the same routing as launch but first checks order-specific versions: a non-empty CP
     * order number needs 1800 or more, and a withhold pay needs 2110 or more. For example, order
     * "A1" with version 1700 goes to the fallback and returns false.
     */
    public boolean launchPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        resetState();
        this.isPendingResult = false;
        // isLegacyCompatible only lets mode 0 through with a version from 9 to 599; other legacy
        // cases go on to the version checks.
        if (this.isPaying || isLegacyCompatible(mode)) {
            return true;
        }
        this.isPaying = true;
        this.payState = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.payCallback = callback;
        int versionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decode(new byte[0], 115));
        String minVersionStr = DataCacheManager.getInstance().getConfig(StringDecoder.decode(new byte[0], 107), "");
        boolean extraCheck = Boolean.parseBoolean(DataCacheManager.getInstance().getConfig(AltStringDecoder.decode(new byte[0], 144), ""));
        int minVersion = -1;
        if (!TextUtils.isEmpty(minVersionStr)) {
            try {
                minVersion = Integer.parseInt(minVersionStr);
            } catch (Exception e) {
                LOG.e(AltStringDecoder.decode(new byte[0], 112), StringDecoder.decode(new byte[0], 81), e);
            }
        }
        // A null payInfo skips these order checks and leaves only the general version check below.
        if (payInfo != null && ((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800) || (payInfo.isWithHoldPay() && versionCode < 2110))) {
            jumpBackOrFinish(0, true);
        } else if (versionCode < 0 || (mode == 0 && versionCode < 9) || ((mode == 2 && versionCode < 600) || ((!Helpers.isVivoMobile() && versionCode < 600) || (!Helpers.isVivoMobile() && versionCode < minVersion && extraCheck)))) {
            jumpBackOrFinish(0, true);
            LOG.i(StringDecoder.decode(new byte[0], 102), AltStringDecoder.decode(new byte[0], 65));
        } else {
            if (versionCode < 600) {
                LOG.i(AltStringDecoder.decode(new byte[0], 55), StringDecoder.decode(new byte[0], 58));
                return true;
            }
            if (versionCode >= 600) {
                LOG.i(StringDecoder.decode(new byte[0], 122), AltStringDecoder.decode(new byte[0], 32));
                sendJumpCommand(activity);
            }
        }
        return false;
    }

    /**
     * Versions below 4200 are sent to the fallback and return false; the activity is stored first
     * so that redirect can happen.
     */
    public boolean checkPayVersion(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, AltStringDecoder.decode(new byte[0], 217)) < 4200) {
            jumpBackOrFinish(0, true);
            return false;
        }
        return true;
    }

    public boolean isSupportedByApp(Context context) {
        return Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[0], 238)) >= 5320;
    }

    /**
     * The return value is the other way round: true means no fallback is needed or there is no
     * foreground client activity, and false means a redirect was started. For example, version
     * 1200 with requireVersionCheck set gives fallback, and with a foreground activity it returns
     * false.
     */
    public boolean payWithFallback(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode, int versionThreshold, boolean requireVersionCheck) {
        resetState();
        this.isPendingResult = false;
        int versionCode = Helpers.getAppVersionCode(this.context, StringDecoder.decode(new byte[0], 115));
        String $ = AltStringDecoder.decode(new byte[0], 246);
        String str = $ + versionCode;
        LOG.i(AltStringDecoder.decode(new byte[0], 80), str);
        // Decide whether the installed client is too old and the fallback page must be shown
        boolean shouldFallback = false;
        if ((payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800) || versionCode < 21) {
            shouldFallback = true;
        }
        if ((versionCode < 600 && !Helpers.isVivoMobile()) || (requireVersionCheck && versionCode < 1500)) {
            shouldFallback = true;
        }
        Activity clientActivity = UnionManager.getInstance().getForegroundActivity();
        // Returns true with nothing stored, because resetState ran above.
        if (!shouldFallback || clientActivity == null) {
            String $2 = StringDecoder.decode(new byte[0], 29);
            String str2 = $2 + shouldFallback + StringDecoder.decode(new byte[0], 173) + clientActivity;
            LOG.w(AltStringDecoder.decode(new byte[0], 7), str2);
            return true;
        }
        // The request is stored before the redirect so that a later result can replay it as
        // payState 2.
        this.payState = 2;
        this.activity = activity;
        this.payInfo = payInfo;
        this.payCallback = callback;
        this.payMode = mode;
        // Puts the value 26 and the text "true" under two keys, which are appended to the target
        // URL.
        HashMap<String, String> params = new HashMap<>();
        String valueOf = String.valueOf(26);
        params.put(AltStringDecoder.decode(new byte[0], 215), valueOf);
        String valueOf2 = String.valueOf(true);
        params.put(AltStringDecoder.decode(new byte[0], 191), valueOf2);
        String targetUrl = UrlHelpers.appendParams(AltStringDecoder.decode(new byte[0], 194), params);
        // The jump starts from the client's foreground activity and carries this app's package
        // name.
        JumpUtils.jumpToClientActivity(clientActivity, targetUrl, this.context.getPackageName(), null);
        return false;
    }

    /**
     * When the activity is finishing, or the reason is other than 0 or 101, the result is settled
     * at once: canceled calls notifyPayCanceled, and not canceled calls dispatchPay. Otherwise a
     * client page is opened with the canceled flag. For example, reason 5 with canceled false
     * replays the stored request.
     */
    public void jumpBackOrFinish(int reason, boolean canceled) {
        if (this.activity == null) {
            LOG.e(AltStringDecoder.decode(new byte[0], 196), AltStringDecoder.decode(new byte[0], 243));
            return;
        }
        boolean finishing = this.activity.isFinishing();
        String $ = StringDecoder.decode(new byte[0], 206);
        String str = $ + reason + AltStringDecoder.decode(new byte[0], 87) + canceled + StringDecoder.decode(new byte[0], 108) + this.payState + AltStringDecoder.decode(new byte[0], 2) + finishing;
        LOG.i(StringDecoder.decode(new byte[0], 12), str);
        // Opening a page from a finishing activity would be pointless, so that case resolves
        // directly.
        if (finishing || !(reason == 0 || reason == 101)) {
            if (canceled) {
                notifyPayCanceled();
                return;
            } else {
                dispatchPay();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        String valueOf = String.valueOf(26);
        params.put(AltStringDecoder.decode(new byte[0], 114), valueOf);
        String valueOf2 = String.valueOf(canceled);
        params.put(StringDecoder.decode(new byte[0], 130), valueOf2);
        String targetUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[0], 57), params);
        JumpUtils.jumpToClientActivity(this.activity, targetUrl, this.context.getPackageName(), null);
    }

    /**
     * When canceled is false, isCanceled picks reporting the cancel or replaying the request. When
     * canceled is true, a replay runs at once only if the current activity is a PluginConnection.
     * In that case dispatchPay has already reset payState, so the replay from onResume finds -1
     * and matches no case.
     */
    public void onStateChanged(boolean canceled, boolean isCanceled, int reason) {
        String $ = StringDecoder.decode(new byte[0], 86);
        String str = $ + canceled + AltStringDecoder.decode(new byte[0], 117) + isCanceled + StringDecoder.decode(new byte[0], 212) + reason;
        LOG.i(AltStringDecoder.decode(new byte[0], 152), str);
        if (!canceled) {
            if (isCanceled) {
                notifyPayCanceled();
            } else {
                dispatchPay();
            }
            if (!isCanceled) {
                // The timestamp is written only on the replay path, not after a reported cancel.
                SpHelper.getInstance(this.context).saveTimestamp(System.currentTimeMillis());
            }
        } else {
            if (UnionManager.getInstance().getCurrentActivity() instanceof PluginConnection) {
                dispatchPay();
            }
            this.isPendingResult = true;
        }
    }

    /**
     * State 0 reports a failure and clears isPayStarted, and state 1 reports -1 and clears
     * isPaying. State 2 reports -1 but leaves the flags alone, because payWithFallback sets none.
     * A duration of 0 is Toast.LENGTH_SHORT.
     */
    private void notifyPayCanceled() {
        switch (this.payState) {
            case 0:
                UnionManager.getInstance().notifyFailure(StringDecoder.decode(new byte[0], 9));
                this.isPayStarted = false;
                Toast.makeText(this.context, StringDecoder.decode(new byte[0], 215), 0).show();
                break;
            case 2:
                UnionManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                Toast.makeText(this.context, AltStringDecoder.decode(new byte[0], 119), 0).show();
                break;
            case 1:
                UnionManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                this.isPaying = false;
                Toast.makeText(this.context, StringDecoder.decode(new byte[0], 164), 0).show();
                break;
        }
        resetState();
    }

    /**
     * True only for mode 0 with a version from 9 to 599 while Helpers.isVivoMobile() holds. For
     * example, mode 0 with version 300 makes launchPay return true at once.
     */
    private boolean isLegacyCompatible(int mode) {
        int versionCode = Helpers.getAppVersionCode(this.context, AltStringDecoder.decode(new byte[0], 4));
        if (versionCode < 0) {
            return false;
        }
        return mode == 0 && versionCode < 600 && versionCode >= 9 && Helpers.isVivoMobile();
    }
}
