package com.Oo.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import app.analytics.core2.SdkManager;
import app.result.ApiResult;
import app.result.ResultCallback;

public abstract class PlatformAdapter {

    public Boolean inviteEnable() {
        return false;
    }


    public void setUserInfo(HashMap<String, String> usrInfo) {
    }

    public HashMap<String, String> getBaseInfo() {
        return null;
    }

    public String getAppid() {
        return null;
    }

    public abstract boolean isInited();

    public abstract boolean isSupport();

    public void init(Context context, Runnable initFinishListener) {
    }

    public abstract boolean isLogined();

    public abstract void login(ResultCallback callback);

    public abstract void logout();


    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {

    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }


    public void openApplication() {
    }

    public void invite(HashMap<String, String> userMap) {
    }


    //---------------------以下为共有接口--------------------------------

    public abstract void updateUserInfo(ResultCallback callback);

    public abstract void updateUserInfo(ResultCallback callback, int type);

    public abstract int getType();

    public abstract ApiResult getLoginResult();

    public abstract ApiResult getUserInfo();

    public void login(int prepType, ResultCallback callback) {
    }

    public abstract void share(HashMap<String, String> info, ResultCallback callback);

    public abstract void askPeopleForSomething(int permission, String[] permissions, String checkMsg, String perMsgs, ResultCallback callback);

    public void showText(String msg) {
        Toast.makeText(SdkManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void launchMiniProgram(String providerUserId, String providerAppId) {
    }

    public void openWxCustomer(String openid, String cropId, ResultCallback callback) {
    }

    public void invite(HashMap<String, String> userMap, ResultCallback call) {

    }
}
