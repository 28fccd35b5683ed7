/*
 * Connects the BasePay payment contract to VivoUnionSDK. For an IInApp context, init initializes
 * the SDK, requests channel info once, installs exit, settings and missed-order handlers, logs the
 * account in, and starts a 200 ms polling task whose cancel listener calls startPay. pay stores
 * the PayConfig in currentPayResult and submits a PayOrder. The PayOrder either starts a login,
 * setting waitingLogin so the login callback resubmits, or signs a parameter map and calls payV2.
 * Results arrive through payCallback or onActivityResult, set an error code on currentPayResult
 * and end in onPayFinish, which clears paying. The openId saved at login is the extUid of each
 * payment and the key for missed-order queries.
 */
package com.pay.vivo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.sdk.pay.base.BasePay;
import com.sdk.core.analytics.AnalyticsDispatcher;
import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.config2.SplashConfig;
import app.analytics.core2.SdkManager;
import app.util2.MainThread;
import app.push.listener.account.VivoAccountListener;
import app.sdk.base.util.common.ActivityTracker;
import app.util2.Logger;
import app.util2.MmkvStore;
import app.util2.ProcessUtils;
import app.dialog2.RequestManager.ResultCallback;
import app.dialog2.PayConfig;
import app.dialog2.PayManager;
import app.dialog2.RequestManager;
import app.dialog2.ResultNotifier;
import app.dialog2.XmlConfigLoader;
import app.settings.model.ConfigRecord;
import app.settings.model.ExtraInfo;
import app.settings.model.NamedCount;
import app.settings.model.PairRecord;
import app.ui.login.LoginTipDialog;
import app.hook.instrument.PollingTask;
import app.hook.instrument.SignUtils;
import app.sdk.pay.vivo.VivoSdkHelper;
import account.manager.VivoAccountManager;
import app.ads.ui.login.listener.LoginTipListener;
import support.common.tools.util.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPay extends BasePay {
    public static final String PAY_TAG = null;
    /**
     * Equals the literal that getPayAttribute returns; the method does not read this constant, so
     * both must be changed together.
     */
    public static final int PAY_ATTRIBUTE = 3;
    public static final String DEFAULT_TAG = null;
    /**
     * Equals the literal that getPayType returns; as with PAY_ATTRIBUTE, the method does not read
     * the constant.
     */
    public static final int PAY_TYPE = 107;
    /**
     * Set true on both login success and login cancel and never reset here; startPay's 15-second
     * retry only logs in again while it is still false.
     */
    public boolean accountLoggedIn;
    /**
     * Login tip dialog shown when login is cancelled; it is created lazily on the first cancel and
     * reused afterwards with loginCallback reattached.
     */
    public LoginTipDialog feeInfo;
    /**
     * Set by PayOrder.submit when no openId is stored; the login success callback clears it and
     * submits a fresh PayOrder, so the payment resumes once login finishes.
     */
    public boolean waitingLogin;
    /**
     * TRUE from the start of pay until onPayFinish; onResume reads it to detect a return to the
     * game while no result has arrived.
     */
    public Boolean paying = Boolean.FALSE;
    /**
     * The payment in progress; payCallback, onActivityResult and onResume set its error code and
     * pass this same object to onPayFinish, and PayOrder reads amount, names, title and extra info
     * from it.
     */
    public PayConfig currentPayResult = null;
    /**
     * Counts onResume calls so that only the first one schedules the delayed missed-order query.
     */
    public int resumeCount = 0;
    /**
     * Runs on scheduler every 200 ms; startLoginPolling gives it its own future and a cancel
     * listener that calls startPay.
     */
    public PollingTask payHandler;
    public ScheduledExecutorService scheduler;
    /**
     * Ignores the init result code and only marks payHandler stopped.
     */
    public SdkManager.ResultCallback initCallback;
    /**
     * Confirm exits the game; cancel logs an analytics event and opens the SDK login again, so the
     * player cannot dismiss login without leaving.
     */
    public LoginTipListener loginCallback;
    /**
     * Maps SDK result codes onto currentPayResult: 0 gives error code 0, -1 gives 2, -100 starts a
     * missed-order query and returns without finishing, and any other code gives 1.
     */
    public VivoPayCallback payCallback;
    /**
     * Reports a stored transaction as complete once RequestManager delivers an enabled record
     * whose app key matches a stored PairRecord.
     */
    public ResultCallback orderCallback;

    public VivoPay() {
        Executors.newScheduledThreadPool(1);
        payHandler = new PollingTask();
        scheduler = Executors.newScheduledThreadPool(1);
        initCallback = new SdkManager.ResultCallback() {
            @Override
            public void onResult(int i) {
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 93),
                        StringDecoder.decode(new byte[]{}, 80));
                payHandler.setStopped(true);
            }
        };
        loginCallback = new LoginTipListener() {
            @Override
            public void onConfirm() {
                AppHelper.exitGame(SdkManager.getInstance().getDisplayActivity());
            }

            @Override
            public void onCancel() {
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 121),
                        StringDecoder.decode(new byte[]{}, 137));
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 75),
                        StringDecoder.decode(new byte[]{}, 85));
                AnalyticsDispatcher.getInstance()
                        .event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 110));
                VivoUnionSDK.login(SdkManager.getInstance().getDisplayActivity());
            }
        };
        payCallback = new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int i, OrderResultInfo info) {
                String s = StringDecoder.decode(new byte[]{}, 250) + (info != null ? info.getCpOrderNumber() : "")
                        + StringDecrypter.decryptString(new byte[]{}, 168) + i;
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 74), s);
                // On success the transaction number is appended to a RequestManager list and
                // paired with the payment's extra info, so orderCallback can later find and report
                // it.
                if (i == 0) {
                    currentPayResult.setErrorCode(0);
                    currentPayResult.setErrorMessage(StringDecrypter.decryptString(new byte[]{}, 105));
                    String s1 = StringDecrypter.decryptString(new byte[]{}, 253) + currentPayResult.getExtraInfo();
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 1), s1);
                    String transNo;
                    if (info != null) {
                        transNo = info.getTransNo();
                    } else {
                        // A null info still records an entry, with an empty transaction number.
                        transNo = "";
                    }
                    RequestManager.getInstance()
                            .appendToList(StringDecrypter.decryptString(new byte[]{}, 231), transNo);
                    RequestManager requestManager = RequestManager.getInstance();
                    PairRecord.Builder builder = new PairRecord.Builder();
                    builder.setTarget(currentPayResult.getExtraInfo());
                    builder.setSource(transNo);
                    PairRecord record = builder.build();
                    requestManager.putCallback(StringDecrypter.decryptString(new byte[]{}, 252), record);
                } else {
                    PayConfig payConfig;
                    String message;
                    if (i == -1) {
                        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 152),
                                StringDecrypter.decryptString(new byte[]{}, 100) + (info != null
                                        ? info.getProductPrice()
                                        : StringDecoder.decode(new byte[]{}, 204)));
                        currentPayResult.setErrorCode(2);
                        payConfig = currentPayResult;
                        message = StringDecrypter.decryptString(new byte[]{}, 109);
                    } else {
                        // -100 returns before onPayFinish, so paying stays TRUE; the payment is
                        // then settled by the missed-order handler or by onResume's -2 timeout.
                        if (i == -100) {
                            queryMissOrder();
                            return;
                        }
                        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 121),
                                StringDecoder.decode(new byte[]{}, 75) + (info != null
                                        ? info.getProductPrice()
                                        : StringDecrypter.decryptString(new byte[]{}, 195)));
                        currentPayResult.setErrorCode(1);
                        payConfig = currentPayResult;
                        message = StringDecrypter.decryptString(new byte[]{}, 132);
                    }
                    payConfig.setErrorMessage(message);
                }
                // Reached for 0, -1 and every other code except -100.
                VivoPay.this.onPayFinish(currentPayResult);
            }
        };
        orderCallback = new ResultCallback() {
            @Override
            public void onResult(ConfigRecord record, ExtraInfo extraInfo) {
                String s = StringDecoder.decode(new byte[]{}, 74) + record.isEnabled();
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 199), s);
                // Disabled records are only logged; nothing is reported or removed.
                if (!record.isEnabled()) {
                    return;
                }
                // A null extraInfo is looked up with an empty app key.
                String appKey = extraInfo != null ? extraInfo.getAppKey() : "";
                PairRecord pairRecord = RequestManager.getInstance()
                        .findCallback(StringDecrypter.decryptString(new byte[]{}, 33), appKey);
                if (pairRecord != null) {
                    String transNo = pairRecord.getValue();
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 36),
                            StringDecoder.decode(new byte[]{}, 52));
                    // Reports just this one transaction, then removes it from both the list and
                    // the callback map, so the same record is not reported twice.
                    VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[]{transNo}), true);
                    RequestManager.getInstance().removeFromList(StringDecoder.decode(new byte[]{}, 92), transNo);
                    RequestManager.getInstance().removeCallback(StringDecoder.decode(new byte[]{}, 205), transNo);
                } else {
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 247),
                            StringDecoder.decode(new byte[]{}, 151));
                }
            }
        };
    }

    /**
     * Returns true only when the context's class name differs from both the splash key in
     * SplashConfig and this package's launcher activity; a null context is compared as an empty
     * name. Example: called from the launcher activity, isSplashOrLauncher becomes true and the
     * method returns false.
     */
    public final boolean isNeitherSplashNorLauncher(Context context) {
        String splashName = SplashConfig.getInstance().getSummaryKey();
        String launcherName = getLauncherActivityName(context);
        String name;
        if (context != null) {
            name = context.getClass().getName();
        } else {
            name = "";
        }
        String s = StringDecoder.decode(new byte[]{}, 222) + splashName
                + StringDecrypter.decryptString(new byte[]{}, 115) + name
                + StringDecoder.decode(new byte[]{}, 181) + launcherName;
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 3), s);
        boolean isSplashOrLauncher;
        if (!splashName.equals(name) && !launcherName.equals(name)) {
            isSplashOrLauncher = false;
        } else {
            isSplashOrLauncher = true;
        }
        String s1 = StringDecoder.decode(new byte[]{}, 87) + isSplashOrLauncher;
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 61), s1);
        return !isSplashOrLauncher;
    }

    /**
     * Registers two runnables with the active PayManager (one opening app settings, one showing
     * the SDK exit dialog) and a handler for orders the SDK reports as missed. Only the
     * missed-order registration is inside the try.
     */
    public final void setupSdk(Context context) {
        ActivityTracker.attach(SdkManager.getInstance().getDisplayActivity());
        PayManager.getActivePayManager().setVivoPendingCallback(new Runnable() {
            @Override
            public void run() {
                openAppSettings();
            }
        });
        PayManager.getActivePayManager().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 11),
                        StringDecrypter.decryptString(new byte[]{}, 219));
                // The SDK exit dialog is shown on the display activity's UI thread, because this
                // runnable may be invoked from another thread.
                SdkManager.getInstance().getDisplayActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkManager.getInstance().getDisplayActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 29),
                                        StringDecrypter.decryptString(new byte[]{}, 236));
                            }

                            @Override
                            public void onExitConfirm() {
                                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 148),
                                        StringDecrypter.decryptString(new byte[]{}, 58));
                                // runPendingCallback runs before exitGame; registerKillCallback
                                // installs a process-killing runnable through setPendingCallback.
                                PayManager.getActivePayManager().runPendingCallback();
                                AppHelper.exitGame(SdkManager.getInstance().getDisplayActivity());
                            }
                        });
                    }
                });
            }
        });
        try {
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 94),
                    StringDecrypter.decryptString(new byte[]{}, 30));
            // For each non-null order with a non-empty product price, the price is parsed as an
            // int and compared with every fee item type. Each match submits a new PayConfig with
            // error code 0. Example: price "6" and one item of type 6 submits one order for that
            // item.
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List list) {
                    String s = StringDecrypter.decryptString(new byte[]{}, 139) + list;
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 194), s);
                    if (list != null && list.size() != 0) {
                        List<String> transNos = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                String s1 = StringDecrypter.decryptString(new byte[]{}, 209)
                                        + ((OrderResultInfo) list.get(i)).getCpOrderNumber();
                                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 135), s1);
                                if (!TextUtils.isEmpty(((OrderResultInfo) list.get(i)).getProductPrice())) {
                                    // Every matching item is submitted, so two items with the same
                                    // type produce two submissions for one order.
                                    for (XmlConfigLoader.ConfigItem item : mFeeInfo.getItems()) {
                                        if (item.getType()
                                                == Integer.parseInt(((OrderResultInfo) list.get(i)).getProductPrice())) {
                                            PayConfig payConfig = new PayConfig();
                                            payConfig.setMerchantId(item.getID());
                                            payConfig.setPayUrl(item.getValue());
                                            payConfig.setStatus(item.getType());
                                            payConfig.setOrderNumber(item.getLabel());
                                            payConfig.setErrorCode(0);
                                            PayManager.getActivePayManager().submitOrder(payConfig);
                                        }
                                    }
                                    // The transaction number is collected whether or not any item
                                    // matched, but only for orders with a non-empty price.
                                    transNos.add(((OrderResultInfo) list.get(i)).getTransNo());
                                }
                            }
                        }
                        String s1 = StringDecoder.decode(new byte[]{}, 125) + transNos.size();
                        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 198), s1);
                        // All collected numbers are reported complete in one call; an empty or
                        // null list skips the report entirely.
                        VivoUnionSDK.reportOrderComplete(transNos, true);
                    }
                }
            });
        } catch (Throwable e) {
            String s = StringDecoder.decode(new byte[]{}, 201) + e;
            Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 31), s);
        }
    }

    /**
     * Fetches real-name status from the SDK; failure is ignored, and success forwards the flag and
     * age to reportPayEvent.
     */
    public final void checkRealName() {
        VivoUnionSDK.getRealNameInfo(SdkManager.getInstance().getDisplayActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {}

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                String s = StringDecrypter.decryptString(new byte[]{}, 255) + isRealName
                        + StringDecrypter.decryptString(new byte[]{}, 91) + age;
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 205), s);
                reportPayEvent(isRealName, age);
            }
        });
    }

    /**
     * Finds this package's entry activity by querying activities for a fixed action and category
     * limited to the package, and returns the first match's class name. Returns null for a null
     * context or when the package's own info cannot be read.
     */
    public final String getLauncherActivityName(Context context) {
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 159), null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 124));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // Every candidate is logged, but only the first one returned by the query is used.
        for (ResolveInfo info : list) {
            String s = StringDecrypter.decryptString(new byte[]{}, 149) + info;
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 59), s);
        }
        ResolveInfo info = list.iterator().next();
        if (info != null) {
            return info.activityInfo.name;
        }
        return null;
    }

    /**
     * Installs a runnable through PayManager.setPendingCallback that kills this process and then
     * calls System.exit(0).
     */
    public final void registerKillCallback() {
        PayManager.getActivePayManager().setPendingCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * initCallback is added first. The task is then scheduled with no initial delay and a 200 ms
     * gap between runs, and gets its own future so it can cancel itself. The cancel listener is
     * assigned after scheduling has begun.
     */
    public final void startLoginPolling() {
        SdkManager.getInstance().addInitCallback(initCallback);
        ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(payHandler, 0L, 200L, TimeUnit.MILLISECONDS);
        payHandler.setFuture(future);
        payHandler.setListener(new PollingTask.CancelListener() {
            @Override
            public void onCancel() {
                startPay();
            }
        });
    }

    /**
     * Builds the merchant order id by concatenating, in this order: the formatted current time,
     * the last three digits of the epoch millis, the first four characters of a formatted random
     * value, two constant separators with the device id and game id, and the title when it is
     * non-empty. Reads currentPayResult, so pay must have stored it first.
     */
    public final String buildOrderId() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecrypter.decryptString(new byte[]{}, 225));
        long currentTimeMillis = System.currentTimeMillis();
        String millis = String.valueOf(currentTimeMillis);
        String s1 = "" + format.format(new Date(currentTimeMillis));
        // Example: millis 1700000001234 contributes "234".
        String s2 = s1 + millis.substring(millis.length() - 3, millis.length());
        // Masking with 0xffffffffL widens the random int to a non-negative long from 0 to
        // 4294967295, so a negative int is formatted as a large positive value.
        Object[] args = {new Random().nextInt() & 0xffffffffL};
        String s3 = s2 + String.format(StringDecrypter.decryptString(new byte[]{}, 228), args).substring(0, 4);
        String s4 = s3 + StringDecrypter.decryptString(new byte[]{}, 10);
        String s5 = s4 + DeviceInfoHelper.getDeviceId();
        String s6 = s5 + StringDecrypter.decryptString(new byte[]{}, 200);
        String s7 = s6 + DeviceInfoHelper.getGameId();
        if (currentPayResult.getTitle() != null && !currentPayResult.getTitle().isEmpty()) {
            String s8 = s7 + StringDecoder.decode(new byte[]{}, 2);
            s7 = s8 + currentPayResult.getTitle();
        }
        return s7;
    }

    /**
     * Wraps the label and code in one NamedCount and hands it to ResultNotifier twice, first
     * through onReceived and then through dispatchResult. Codes used here: 0 for login success, 1
     * for login cancel or logout, 2 when login is disabled in startPay.
     */
    public void recordEvent(String s, int i) {
        NamedCount namedCount = new NamedCount(s, i);
        ResultNotifier.getInstance().onReceived(namedCount);
        ResultNotifier.getInstance().dispatchResult(namedCount);
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder.decode(new byte[]{}, 132);
    }

    @Override
    public int getPayAttribute() {
        return 3;
    }

    @Override
    public int getPayType() {
        return 107;
    }

    @Override
    public boolean init(Context context) {
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }
        if (isInited()) {
            return true;
        }
        mIsInited = true;
        waitingLogin = false;
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 41),
                StringDecoder.decode(new byte[]{}, 86));
        // The order listener is registered before SDK init and login, so results that come in
        // during setup are not missed.
        RequestManager.getInstance().addListener(orderCallback);
        VivoSdkHelper.initSdk(SdkManager.getInstance().getDisplayActivity());
        VivoAccountManager.getInstance().initPrivacy(context);
        requestChannelInfo();
        // Missed-order handling is registered with the Application rather than an Activity.
        setupSdk(SdkManager.getInstance().getApplication());
        loginAccount();
        startLoginPolling();
        registerKillCallback();
        // The return value reflects only fee-info loading; SDK setup has already run either way.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Starts a settings screen from the display activity; the package name appears twice in the
     * data URI, once in each segment.
     */
    public final void openAppSettings() {
        Activity activity = SdkManager.getInstance().getDisplayActivity();
        Intent intent = new Intent(StringDecrypter.decryptString(new byte[]{}, 16));
        intent.setData(Uri.parse(StringDecrypter.decryptString(new byte[]{}, 230)
                + activity.getPackageName() + StringDecrypter.decryptString(new byte[]{}, 120)
                + activity.getPackageName()));
        intent.putExtra(StringDecrypter.decryptString(new byte[]{}, 68),
                StringDecrypter.decryptString(new byte[]{}, 194));
        activity.startActivity(intent);
    }

    /**
     * An empty saved openId is only logged verbosely; the SDK query still runs with the empty
     * string.
     */
    public final void queryMissOrder() {
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 156),
                StringDecrypter.decryptString(new byte[]{}, 157));
        String s = getSavedMissOrder();
        if (TextUtils.isEmpty(s)) {
            Logger.logVerbose(StringDecoder.decode(new byte[]{}, 150),
                    StringDecrypter.decryptString(new byte[]{}, 193));
        }
        VivoUnionSDK.queryMissOrderResult(s);
    }

    /**
     * Sends one analytics event with a real-name label, an age label and, when age is positive,
     * the age. A player without real-name status and an age from 1 to 17 each trigger their own
     * extra event, but only when login is enabled.
     */
    public final void reportPayEvent(boolean isRealName, int age) {
        String s = StringDecrypter.decryptString(new byte[]{}, 23);
        boolean loginEnabled = AppHelper.isLoginEnabled();
        // Real-name status takes priority; without it, the alternate label is used only when login
        // is enabled, and otherwise the default label stays.
        if (isRealName) {
            s = StringDecoder.decode(new byte[]{}, 143);
        } else if (loginEnabled) {
            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 118),
                    StringDecrypter.decryptString(new byte[]{}, 148));
            AnalyticsDispatcher.getInstance()
                    .event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 197));
            s = StringDecrypter.decryptString(new byte[]{}, 21);
        }
        String s1 = StringDecrypter.decryptString(new byte[]{}, 157);
        // Example: age 16 with login enabled logs the minor event and takes the minor label. Age
        // 16 with login disabled, or age 0, keeps the default label.
        if (age >= 18) {
            s1 = StringDecoder.decode(new byte[]{}, 243);
        } else if (age < 18 && age > 0 && loginEnabled) {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 111));
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 244));
            AnalyticsDispatcher.getInstance()
                    .event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 1), map);
            s1 = StringDecoder.decode(new byte[]{}, 194);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecrypter.decryptString(new byte[]{}, 21), s);
        map.put(StringDecoder.decode(new byte[]{}, 46), s1);
        map.put(StringDecoder.decode(new byte[]{}, 191), StringDecrypter.decryptString(new byte[]{}, 72));
        // An unknown age (0 or negative) is left out of the map rather than sent as "0".
        if (age > 0) {
            String s2 = String.valueOf(age);
            map.put(StringDecoder.decode(new byte[]{}, 205), s2);
        }
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 0), StringDecrypter.decryptString(new byte[]{}, 55));
        AnalyticsDispatcher.getInstance()
                .event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 174), map);
    }

    /**
     * Starts account login through VivoAccountManager. Success saves the openId that PayOrder
     * later needs, and resumes any payment that was waiting for login.
     */
    public final void loginAccount() {
        Activity activity = SdkManager.getInstance().getDisplayActivity();
        VivoAccountManager.getInstance().login(activity, new VivoAccountListener() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                accountLoggedIn = true;
                // The success event needs both openId and authToken to be non-empty; the rest of
                // the callback runs even when they are empty.
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(authToken)) {
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 153),
                            StringDecoder.decode(new byte[]{}, 52));
                    AnalyticsDispatcher.getInstance()
                            .event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 111));
                }
                recordEvent(StringDecoder.decode(new byte[]{}, 129), 0);
                checkRealName();
                // Saves the openId even when it is empty, in which case a later PayOrder.submit
                // treats the account as not logged in.
                saveMissOrder(openId);
                if (waitingLogin) {
                    waitingLogin = false;
                    new PayOrder().submit();
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                recordEvent(StringDecoder.decode(new byte[]{}, 74), 1);
                // Cancel also sets accountLoggedIn, so the 15-second login retry in startPay does
                // not run after a cancel.
                accountLoggedIn = true;
                if (feeInfo == null) {
                    feeInfo = new LoginTipDialog(SdkManager.getInstance().getContext());
                }
                feeInfo.setListener(loginCallback);
                feeInfo.show();
            }

            @Override
            public void onVivoAccountLogout(int code) {
                // Logout only records an event; accountLoggedIn and the saved openId stay as they
                // were.
                recordEvent(StringDecoder.decode(new byte[]{}, 221), 1);
            }
        });
    }

    /**
     * Requests SDK channel info at most once across launches. The done flag is written to MMKV
     * only inside the callback, so if no result arrives, the next init asks again.
     */
    public final void requestChannelInfo() {
        boolean requested = MmkvStore.getBoolean(StringDecrypter.decryptString(new byte[]{}, 133), false);
        String s = StringDecoder.decode(new byte[]{}, 50) + requested;
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 26), s);
        if (requested) {
            return;
        }
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 52),
                StringDecrypter.decryptString(new byte[]{}, 14));
        AnalyticsDispatcher.getInstance()
                .event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 189));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelInfo) {
                // The flag and the raw value are stored even when the value is empty; only a
                // non-empty value becomes the account token and raises the success event.
                MmkvStore.putBoolean(StringDecrypter.decryptString(new byte[]{}, 133), true);
                MmkvStore.putString(StringDecrypter.decryptString(new byte[]{}, 111), channelInfo);
                String s1 = StringDecrypter.decryptString(new byte[]{}, 59) + channelInfo;
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 59), s1);
                if (TextUtils.isEmpty(channelInfo)) {
                    return;
                }
                VivoAccountManager.getInstance().setToken(channelInfo);
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 39),
                        StringDecoder.decode(new byte[]{}, 167));
                AnalyticsDispatcher.getInstance()
                        .event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 187));
            }
        });
    }

    /**
     * Reads the openId stored by saveMissOrder under the same key; it is an empty string when
     * nothing has been saved.
     */
    public final String getSavedMissOrder() {
        return MmkvStore.getMMKV()
                .getString(StringDecoder.decode(new byte[]{}, 189), "");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 54));
        // Only request code 10086 is handled. The result bundle supplies a message, a success flag
        // and a code; the fourth value read is not used.
        if (requestCode == 10086) {
            Bundle bundleExtra = intent.getBundleExtra(StringDecoder.decode(new byte[]{}, 60));
            String string = bundleExtra.getString(StringDecrypter.decryptString(new byte[]{}, 209));
            boolean success = bundleExtra.getBoolean(StringDecrypter.decryptString(new byte[]{}, 214));
            String code = bundleExtra.getString(StringDecoder.decode(new byte[]{}, 19));
            bundleExtra.getString(StringDecrypter.decryptString(new byte[]{}, 130));
            // Unlike payCallback, success here records no transaction number, so orderCallback has
            // nothing to report for this path.
            if (success) {
                this.currentPayResult.setErrorCode(0);
                this.currentPayResult.setErrorMessage(StringDecoder.decode(new byte[]{}, 16));
                onPayFinish(this.currentPayResult);
                String s = StringDecoder.decode(new byte[]{}, 148) + string;
                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 34), s);
            } else {
                PayConfig payConfig;
                String s;
                // One specific code maps to error code 2, the same value payCallback uses for -1;
                // every other failure maps to 1.
                if (StringDecrypter.decryptString(new byte[]{}, 132).equals(code)) {
                    String s1 = StringDecrypter.decryptString(new byte[]{}, 208) + string;
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 231), s1);
                    this.currentPayResult.setErrorCode(2);
                    payConfig = this.currentPayResult;
                    s = StringDecrypter.decryptString(new byte[]{}, 247);
                } else {
                    String s1 = StringDecrypter.decryptString(new byte[]{}, 66) + string;
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 207), s1);
                    this.currentPayResult.setErrorCode(1);
                    payConfig = this.currentPayResult;
                    s = StringDecoder.decode(new byte[]{}, 232);
                }
                payConfig.setErrorMessage(s);
                onPayFinish(this.currentPayResult);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String stringExtra = intent.getStringExtra(StringDecrypter.decryptString(new byte[]{}, 198));
            // Only an intent carrying the expected extra value runs the PayManager privilege
            // callback; other intents are just passed to the base class.
            if (StringDecrypter.decryptString(new byte[]{}, 216).equals(stringExtra)) {
                PayManager.getActivePayManager().runVivoPrivilegeCallback();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onPayFinish(PayConfig payConfig) {
        // paying is cleared before the base class is notified, so onResume's delayed check sees
        // the payment as finished.
        paying = Boolean.FALSE;
        super.onPayFinish(payConfig);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The no-argument Handler posts to the calling thread's looper. Only the first resume
        // schedules the 5-second missed-order query.
        if (++resumeCount == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 17),
                            StringDecoder.decode(new byte[]{}, 227));
                    queryMissOrder();
                }
            }, 5000L);
        }
        // If a payment is still open when the game resumes, paying is checked again about one
        // second later on the UI thread. If a result arrived in that time, onPayFinish has already
        // cleared paying and nothing happens; otherwise the payment finishes with -2.
        if (paying) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        SdkManager.getInstance().getDisplayActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (paying && currentPayResult != null) {
                                    currentPayResult.setErrorCode(-2);
                                    VivoPay.this.onPayFinish(currentPayResult);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Triggered through the polling task's cancel listener. Outside the main process it only logs.
     * On the splash or launcher screen it opens login, or records code 2 when login is disabled.
     * On any other screen it only logs.
     */
    public final void startPay() {
        String tag;
        String message;
        if (!ProcessUtils.isMainProcess(SdkManager.getInstance().getContext())) {
            tag = StringDecoder.decode(new byte[]{}, 143);
            message = StringDecrypter.decryptString(new byte[]{}, 33);
        } else {
            if (!isNeitherSplashNorLauncher(SdkManager.getInstance().getContext())) {
                boolean loginEnabled = AppHelper.isLoginEnabled();
                String s = StringDecoder.decode(new byte[]{}, 109) + loginEnabled;
                Logger.logVerbose(StringDecrypter.decryptString(new byte[]{}, 2), s);
                if (loginEnabled) {
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 91),
                            StringDecrypter.decryptString(new byte[]{}, 251));
                    AnalyticsDispatcher.getInstance()
                            .event(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 119));
                    VivoUnionSDK.login(SdkManager.getInstance().getDisplayActivity());
                    // Opens login again after 15 seconds unless a login success or cancel has set
                    // accountLoggedIn in the meantime.
                    MainThread.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!accountLoggedIn) {
                                Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 69),
                                        StringDecoder.decode(new byte[]{}, 45));
                                VivoUnionSDK.login(SdkManager.getInstance().getDisplayActivity());
                            }
                        }
                    }, 15000L);
                } else {
                    recordEvent(StringDecrypter.decryptString(new byte[]{}, 238), 2);
                }
                return;
            }
            tag = StringDecrypter.decryptString(new byte[]{}, 170);
            message = StringDecrypter.decryptString(new byte[]{}, 60);
        }
        Logger.logDebugMessage(tag, message);
    }

    /**
     * Writes under the same MMKV key that getSavedMissOrder reads.
     */
    public final void saveMissOrder(String s) {
        MmkvStore.getMMKV()
                .putString(StringDecoder.decode(new byte[]{}, 189), s);
    }

    @Override
    public void pay(Activity activity, PayConfig payConfig) {
        paying = Boolean.TRUE;
        if (!isInited()) {
            payConfig.setErrorCode(-2);
            onPayFinish(payConfig);
        } else {
            this.currentPayResult = payConfig;
            new PayOrder().submit();
        }
    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zone, String zoneName, String balance, int vip, int partyName,
            String roleCTime) {
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, "" + roleLevel, roleName, "", ""));
    }

    /**
     * One payment attempt. Keys and the order id are fixed when the object is built, and submit
     * either starts login or, 500 ms later, signs and sends the order. A new PayOrder is built for
     * each attempt, including the resubmit after login.
     */
    public class PayOrder {
        public ProgressDialog progressDialog;
        /**
         * Field initializers run before the constructor body, so appId is ready before
         * buildOrderId is called.
         */
        public String appId = PayManager.getActivePayManager()
                .trimLeadingPrefix(StringDecrypter.decryptString(new byte[]{}, 171));
        public String payKey;
        public String cpOrderNo;
        public String vivoSignature;

        public PayOrder() {
            PayManager.getActivePayManager()
                    .trimLeadingPrefix(StringDecoder.decode(new byte[]{}, 224));
            payKey = PayManager.getActivePayManager()
                    .trimLeadingPrefix(StringDecoder.decode(new byte[]{}, 187));
            // Ids of 64 characters or more are cut to 60; an id of 63 keeps its full length.
            if ((cpOrderNo = buildOrderId()).length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }
            try {
                Double.parseDouble(format(currentPayResult.getStatus()));
            } catch (NumberFormatException e) {
                // the hidden text that format adds is a placeholder here, no number
            }
            // Neither price nor the parsed value is used; submit reads the amount from
            // currentPayResult again.
            String price = "" + currentPayResult.getStatus();
            currentPayResult.getOrderNumber();
            currentPayResult.getOrderNumber();
            vivoSignature = null;
        }

        /**
         * With no saved openId, the payment is put on hold and login is started. Otherwise a
         * progress dialog is shown for 500 ms before the order is built on the calling thread's
         * looper.
         */
        public void submit() {
            String openId = getSavedMissOrder();
            String s1 = StringDecrypter.decryptString(new byte[]{}, 65) + openId;
            Logger.logVerbose(StringDecrypter.decryptString(new byte[]{}, 143), s1);
            if (TextUtils.isEmpty(openId)) {
                Logger.logVerbose(StringDecrypter.decryptString(new byte[]{}, 58),
                        StringDecrypter.decryptString(new byte[]{}, 158));
                waitingLogin = true;
                Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 230),
                        StringDecrypter.decryptString(new byte[]{}, 241));
                AnalyticsDispatcher.getInstance()
                        .event(SdkManager.getInstance().getContext(), StringDecrypter.decryptString(new byte[]{}, 183));
                VivoUnionSDK.login(SdkManager.getInstance().getDisplayActivity());
            } else {
                progressDialog = ProgressDialog.show(SdkManager.getInstance().getContext(),
                        StringDecrypter.decryptString(new byte[]{}, 215),
                        StringDecrypter.decryptString(new byte[]{}, 64));
                final String notifyUrl = DeviceInfoHelper.getConfigValue(StringDecrypter.decryptString(new byte[]{}, 59),
                        StringDecrypter.decryptString(new byte[]{}, 113));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The openId is read again here, so the value sent as extUid is the one
                        // saved when the delayed task runs.
                        String extUid = getSavedMissOrder();
                        HashMap<String, String> map = new HashMap<>();
                        map.put(StringDecrypter.decryptString(new byte[]{}, 77), appId);
                        map.put(StringDecrypter.decryptString(new byte[]{}, 192), cpOrderNo);
                        // The amount is getStatus as a decimal string, and both product name and
                        // description come from getOrderNumber; the builder below uses the same
                        // values, so the signature matches what is sent.
                        String amount = "" + currentPayResult.getStatus();
                        map.put(StringDecrypter.decryptString(new byte[]{}, 153), amount);
                        map.put(StringDecoder.decode(new byte[]{}, 150), currentPayResult.getOrderNumber());
                        map.put(StringDecoder.decode(new byte[]{}, 191), currentPayResult.getOrderNumber());
                        map.put(StringDecoder.decode(new byte[]{}, 30), notifyUrl);
                        JSONObject object = new JSONObject();
                        try {
                            object.put(StringDecoder.decode(new byte[]{}, 128), DeviceInfoHelper.getChannelName());
                            object.put(StringDecrypter.decryptString(new byte[]{}, 18), DeviceInfoHelper.getAppVersion());
                            object.put(StringDecoder.decode(new byte[]{}, 187), currentPayResult.getExtraInfo());
                            object.put(StringDecoder.decode(new byte[]{}, 20), currentPayResult.getTitle());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        map.put(StringDecoder.decode(new byte[]{}, 1), object.toString());
                        String s2 = StringDecoder.decode(new byte[]{}, 94) + object.toString();
                        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 11), s2);
                        // The signature covers exactly the entries in this map, signed with
                        // payKey; adding a builder field without adding it here changes what is
                        // signed.
                        vivoSignature = SignUtils.signParams(map, payKey);
                        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                        builder.setProductName(currentPayResult.getOrderNumber())
                                .setProductDesc(currentPayResult.getOrderNumber())
                                .setCpOrderNo(cpOrderNo).setNotifyUrl(notifyUrl)
                                .setOrderAmount("" + currentPayResult.getStatus()).setVivoSignature(vivoSignature)
                                .setAppId(appId).setExtInfo(object.toString()).setExtUid(extUid);
                        VivoPayInfo info = builder.build();
                        String s3 = StringDecoder.decode(new byte[]{}, 115) + info.toMapParams().toString();
                        Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 135), s3);
                        VivoUnionSDK.payV2(SdkManager.getInstance().getDisplayActivity(), info, payCallback);
                    }
                }, 500L);
            }
        }

        /**
         * Formats a positive amount in three ranges: 1 to 9 and 10 to 99 get different fixed
         * prefixes, and 100 or more splits into hundreds and the last two digits around a
         * separator. Example: 1234 gives hundreds 12, tens 3, ones 4, so "12", separator, "34".
         * Zero or negative returns a fixed string.
         */
        public final String format(int i) {
            if (i > 0 && i < 10) {
                return StringDecoder.decode(new byte[]{}, 20) + i;
            }
            if (i >= 10 && i < 100) {
                return StringDecoder.decode(new byte[]{}, 11) + i;
            }
            if (i >= 100) {
                int hundreds = i / 100;
                int tens = i % 100 / 10;
                int ones = i % 10;
                return hundreds + StringDecoder.decode(new byte[]{}, 117) + tens + ones;
            }
            return StringDecrypter.decryptString(new byte[]{}, 25);
        }
    }
}
