/*
 * Payment-channel plugin hooks that log each lifecycle callback, report a fixed pay type, and on
 * creation set up account privacy only in the main process. Setup is skipped when the ad
 * configuration holds one specific value, and only the path that reaches the privacy call signals
 * that initialization has finished.
 */
package com.pay.sdk.channel;

import android.app.Application;
import android.content.Context;

import com.plugin.core.base.PluginBase;

import app.config2.XmlKeyValues;
import app.analytics.core2.SdkManager;
import app.util2.ProcessUtils;
import app.util2.Logger;
import account.manager.VivoAccountManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PayApplication extends PluginBase {
    @Override
    public void attachBaseContext(Application application, Context context) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 59),
                StringDecrypter.decrypt(new byte[]{}, 120));
    }

    @Override
    public int getPayType() {
        // Fixed constant with no state or configuration affecting it.
        return 107;
    }

    @Override
    public void onCreate(Application application) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 25),
                StringDecoder.decode(new byte[]{}, 123));

        // 仅在主进程中初始化
        if (ProcessUtils.isMainProcess(application.getApplicationContext())) {
            XmlKeyValues adConfig = SdkManager.getInstance().getAdConfig();
            Logger.logInfo(StringDecrypter.decrypt(new byte[]{}, 115),
                    StringDecrypter.decrypt(new byte[]{}, 225) + adConfig);


            // A null configuration does not skip setup; only a matching value stops it.
            if (adConfig != null) {
                String configValue = adConfig.getValueOrDefault(StringDecoder.decode(new byte[]{}, 192),
                        StringDecoder.decode(new byte[]{}, 87));
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 36),
                        StringDecoder.decode(new byte[]{}, 125) + configValue);
                // 配置值匹配时中断初始化
                if (StringDecrypter.decrypt(new byte[]{}, 202).equals(configValue)) {
                    // Returning here also skips onInitFinish, so no finish signal is sent on this
                    // path.
                    return;
                }
            }

            VivoAccountManager.getInstance().initPrivacy(application);
            // Runs only after privacy initialization returns.
            onInitFinish();

        } else {
            // Secondary processes only log; they neither set up privacy nor call onInitFinish.
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 92),
                    StringDecoder.decode(new byte[]{}, 224));
        }
    }
}
