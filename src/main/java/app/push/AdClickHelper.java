package app.push;

import android.content.Context;

import java.util.Map;

import app.push.listener.PushTaskMarker;

/**
 * Holds the hooks the host (game or plugin) hands in: where ad, pay and push events go. Each stays
 * null until the host sets it; every caller checks.
 */
public class AdClickHelper {

    public static Host instance;
    public static EventReporter eventReporter;
    public static EventReporter reporter;
    public static Payload payload;
    public static RemoteCounter remoteCounter;
    public static ApproveDialog approveDialog;
    public static Object pluginKey;
    public static Object fallbackKey;

    /** The host's event sink. */
    public interface EventReporter {
        void report(Context context, String name, Map<String, ?> params);

        void send(Context context, String name, Map<String, ?> params);

        void sendEventWithParams(String name, Map<String, ?> params);
    }

    /** The host's ad-event and pay-type hooks. */
    public interface Host {
        void report(Context context, String name, Map<String, ?> params);

        void setSpecialPay(boolean specialPay);
    }

    /** The host's push/promo channel. */
    public interface Payload {
        void init(Context context, String channelInfo);

        void register(int retryLimit, PushTaskMarker marker);

        void notifyResult(boolean success, String transaction);
    }

    /** The host's count of the amount paid so far. */
    public interface RemoteCounter {
        int getCount();

        void record(int amount);
    }

    /** The host's approval dialog. */
    public interface ApproveDialog {
        void show();
    }
}
