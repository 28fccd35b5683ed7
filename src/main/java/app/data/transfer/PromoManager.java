/*
 * A lazily created singleton that forwards setup and result reporting to the static
 * AdClickHelper.payload whenever that object exists. init passes the context and channel info,
 * then registers with retryLimit and an empty PushTaskMarker. notifyResult forwards a success flag
 * and a transaction string. With no payload, init logs a debug message and notifyResult does
 * nothing.
 */
package app.data.transfer;

import android.content.Context;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.AdClickHelper;
import app.push.listener.PushTaskMarker;
import app.util2.Logger;

public class PromoManager {
    public int retryLimit;
    public static PromoManager INSTANCE;
    public String token;
    public PromoManager() {
        StringDecoder.decode(new byte[]{}, 162);
        // The limit starts at 100 and is passed to register in init.
        retryLimit = 100;
        token = null;
    }

    public static PromoManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PromoManager();
        }
        return INSTANCE;

    }

    public void init(Context context, String channelInfo) {
        if(AdClickHelper.payload!=null) {
            AdClickHelper.payload.init(context, channelInfo);
            // register is called only after init on the same payload object.
            AdClickHelper.payload.register(retryLimit, new PushTaskMarker() {});
        } else {
            Logger.logDebug(
                    StringDecrypter.decryptString(new byte[]{}, 166),
                    StringDecoder.decode(new byte[]{}, 34)
            );
        }

    }

    public void notifyResult(boolean success, String transaction) {
        if(AdClickHelper.payload!=null) {
            AdClickHelper.payload.notifyResult(success, transaction);
        }
    }

    public void setListener(PromoListener listener) {
    }

    public String getToken() {
        return token;
    }

    public interface PromoListener {
    }
}
