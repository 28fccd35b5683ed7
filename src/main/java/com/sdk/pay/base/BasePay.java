/*
 * Base class for a payment agent. initFeeInfo loads fee items from an XML file and registers a
 * callback that forwards each RequestManager result to the active PayManager's requestPay.
 * Subclasses implement pay() and report back through onPayFinish, which records usage, updates the
 * order store on success, and then notifies PayManager and any listener. onInitFinish marks the
 * agent ready and tells PayManager; the lifecycle hooks do nothing unless overridden.
 */
package com.sdk.pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.dialog2.AppUtils;
import app.dialog2.PayConfig;
import app.dialog2.PayManager;
import app.dialog2.RequestManager;
import app.dialog2.EventReporter;
import app.dialog2.XmlConfigLoader;
import app.display.ToastHelper;
import app.settings.model.ConfigRecord;
import app.settings.model.ExtraInfo;
import app.util2.Logger;
import app.util2.MainThread;

public abstract class BasePay {
    private OnPayFinishListener onBasePayFinish;
    public XmlConfigLoader mFeeInfo = null;
    public boolean mIsInited = false;
    private boolean mInitFinished = false;
    public EventReporter mPayAgentRecord = null;
    /**
     * Every agent registers this callback with the RequestManager singleton in initFeeInfo, so the
     * most recent agent to load fee info receives the results.
     */
    private volatile RequestManager.ResultCallback mLaunchConsumeListener = new RequestManager.ResultCallback() {
        @Override
        public void onResult(ConfigRecord record, ExtraInfo extraInfo) {
            PayManager.getActivePayManager().requestPay(record, extraInfo);
        }
    };

    public boolean isSupportLogin() {
        return false;
    }

    public interface OnPayFinishListener {

        void onPayFinish(PayConfig payConfig);
    }

    public boolean initFeeInfo(Context context) {
        return initFeeInfo(context, getFeeInfoFileName());
    }

    /**
     * Returns false only for a null context. The callback is registered before loading, and
     * mFeeInfo is replaced on each call.
     */
    public boolean initFeeInfo(Context context, String fileName) {
        if (context == null) {
            return false;
        }
        RequestManager.getInstance().setCallback(mLaunchConsumeListener);

        mFeeInfo = new XmlConfigLoader();
        mFeeInfo.load(context, fileName);
        mFeeInfo.getItemCount();
        return true;
    }

    /**
     * Returns false until initFeeInfo has created mFeeInfo.
     */
    public boolean haveFeeItem(String id) {
        if (mFeeInfo == null) {
            return false;
        }
        return mFeeInfo.findItems(id) != null;
    }

    public boolean haveFeeItem(String id, int type) {
        if (mFeeInfo == null) {
            return false;
        }
        return mFeeInfo.findItemByType(id, type) != null;
    }

    public XmlConfigLoader getFeeInfo() {
        return mFeeInfo;
    }



    /**
     * Needs initFeeInfo to have run first, because mFeeInfo is dereferenced without a null check.
     */
    public String getFeeInfoString() {
        return mFeeInfo.getSourceText();
    }

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);



    public String getMarketPackage() {
        return "";
    }


    /**
     * The order matters here. The store is updated for a success (error code 0) before PayManager
     * and the optional listener see the result, so they observe the updated store. A failed
     * payment skips the store step but is still reported to both.
     */
    public void onPayFinish(PayConfig payConfig) {
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordUsage(payConfig);
        }
        String extraInfo = payConfig.getExtraInfo();
        int payType = payConfig.getPayType();
        String str = StringDecrypter.decryptString(new byte[]{}, 131) + payType;
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 199), str);
        if (payConfig.getErrorCode() == 0) {
            processPaySuccess(extraInfo, payType);
        }
        PayManager.getActivePayManager().notifyPayResult(payConfig);
        if (onBasePayFinish != null) {
            onBasePayFinish.onPayFinish(payConfig);
        }
    }

    /**
     * Does nothing while the version is blocked. Pay types 10 and 11 append the order string under
     * one store key, and types 104, 106 and 107 under another. Any other type appends nothing. If
     * the order is then found in the store it is removed. Otherwise, in a test environment only, a
     * PayConsumeTask rechecks it after 2000 ms on the main thread.
     */
    private void processPaySuccess(String str, int i) {
        if (!RequestManager.getInstance().isVersionBlocked()) {
            if (i == 10 || i == 11) {
                RequestManager.getInstance().appendToStore(StringDecoder.decodeString(new byte[]{}, 255), str);
            } else if (i == 104 || i == 106 || i == 107) {
                RequestManager.getInstance().appendToStore(StringDecoder.decodeString(new byte[]{}, 112), str);
            }
            if (RequestManager.getInstance().isInStore(StringDecrypter.decryptString(new byte[]{}, 40), str)) {
                RequestManager.getInstance().removeFromStore(StringDecrypter.decryptString(new byte[]{}, 225), str);
            } else if (AppUtils.isTestEnvironment()) {
                // Query the paid order again after a short delay
                MainThread.postDelayed(new PayConsumeTask(this, str), 2000L);
            }
        }
    }





    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract void pay(Activity activity, PayConfig payConfig);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    public void onStop(Activity activity) {

    }

    /**
     * Sets both flags. mIsInited is public and can be changed elsewhere, but mInitFinished changes
     * only here.
     */
    public void onInitFinish() {
        mIsInited = true;
        mInitFinished = true;
        PayManager.getActivePayManager().notifyAgentInited(this);
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zone, String zoneName, String balance, int vip, int partyName, String roleCTime) {
    }

    public void onDestroy(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onNewIntent(Intent intent) {

    }

    public OnPayFinishListener getOnBasePayFinish() {
        return onBasePayFinish;
    }

    public void setOnBasePayFinish(OnPayFinishListener onBasePayFinish) {
        this.onBasePayFinish = onBasePayFinish;
    }

    /**
     * Posts to the main thread because Android toasts must be shown from the UI thread. It uses
     * the SDK's context rather than an activity.
     */
    public void showText(final String s) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(SdkManager.getInstance().getContext(), s);
            }
        });
    }
}
