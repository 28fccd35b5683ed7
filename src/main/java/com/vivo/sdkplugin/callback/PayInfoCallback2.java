/*
 * Turns parameters carried by an incoming callback into a VivoPayInfo and hands it to
 * UnionManager's pay listener. doExec calls buildPayInfo, which reads one status parameter first
 * and builds the object only when that value equals an expected string. Otherwise the listener
 * receives null. Every other field is copied straight from the callback's parameters through
 * getParam.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.utils.LOG;

import stringguard.runtime.core.codec.decode.StringDecryptor;
import stringguard.runtime.core.codec.decode.TextDecryptor;

public class PayInfoCallback2 extends Callback {
    public PayInfoCallback2() {
        // Passes the fixed code 50203 to the Callback base class.
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String result = getParam(TextDecryptor.decryptString(new byte[]{}, 200));
        LOG.d(TextDecryptor.decryptString(new byte[]{}, 12), StringDecryptor.decryptString(new byte[]{}, 97) + result);
        // A mismatch returns null before any other field is read, and so does a missing parameter,
        // because TextUtils.equals treats null as unequal to a non-null string.
        if (!TextUtils.equals(result, TextDecryptor.decryptString(new byte[]{}, 108))) return null;
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(TextDecryptor.decryptString(new byte[]{}, 58)));
        builder.setCpOrderNo(getParam(TextDecryptor.decryptString(new byte[]{}, 126)));
        builder.setProductName(getParam(StringDecryptor.decryptString(new byte[]{}, 103)));
        builder.setProductDesc(getParam(StringDecryptor.decryptString(new byte[]{}, 20)));
        builder.setOrderAmount(getParam(StringDecryptor.decryptString(new byte[]{}, 92)));
        builder.setVivoSignature(getParam(StringDecryptor.decryptString(new byte[]{}, 51)));
        builder.setExtUid(getParam(StringDecryptor.decryptString(new byte[]{}, 60)));
        builder.setNotifyUrl(getParam(TextDecryptor.decryptString(new byte[]{}, 204)));
        builder.setExpireTime(getParam(TextDecryptor.decryptString(new byte[]{}, 119)));
        // Unlike the entry below, this extra parameter has a fixed value rather than one taken
        // from the callback.
        builder.appendExtParams(StringDecryptor.decryptString(new byte[]{}, 187), StringDecryptor.decryptString(new byte[]{}, 57));

        String extValue = getParam(TextDecryptor.decryptString(new byte[]{}, 172));
        String extKey = TextDecryptor.decryptString(new byte[]{}, 154);
        builder.appendExtParams(extKey, extValue);
        builder.setExtInfo(getParam(TextDecryptor.decryptString(new byte[]{}, 55)));
        return builder.build();
    }

    @Override
    public void doExec(Context context, boolean success) {
        VivoPayInfo info = buildPayInfo();
        // Both context and success are ignored, so the listener is notified even when buildPayInfo
        // returned null.
        UnionManager.getInstance().notifyPayListener(info);
    }
}
