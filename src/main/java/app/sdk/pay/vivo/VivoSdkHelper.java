package app.sdk.pay.vivo;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoUnionSDK;

import app.crypto.StringDecrypter;
import app.dialog2.PayManager;

/** Starts the union SDK with the app id the channel config holds (read as VivoPay's order reads it). */
public class VivoSdkHelper {

    public static void initSdk(Activity activity) {
        String appId = PayManager.getActivePayManager().trimLeadingPrefix(StringDecrypter.decryptString(new byte[]{}, 171));
        VivoUnionSDK.initSdk(activity, appId, false);
    }
}
