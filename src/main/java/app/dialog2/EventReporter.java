/*
 * Enforces a monthly spending cap that depends on a stored level and shows a dialog when a
 * requested amount would break it. init must run first: it opens the preferences, loads the
 * month's running total and clears it if the month has changed. checkLimit compares usedAmount
 * plus the request against the caps for the level, while recordUsage adds successful amounts to
 * the stored totals. When a remote counter is present, its count replaces the local usedAmount.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigStore;
import com.yx.kzhcr.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.push.AdClickHelper;
import app.push.AdClickHelper.RemoteCounter;
import app.analytics.core2.SdkManager;
import app.config2.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.DeviceUtils;
import app.util2.Logger;
import app.util2.MainThread;
import app.util2.MmkvStore;

public class EventReporter {
    /**
     * Null until init runs, so every other method that reads preferences needs init to be called
     * first.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means the level has not been loaded yet; checkLimit loads it once and keeps it for later
     * calls.
     */
    public int level = -1;
    public int usedAmount = 0;

    /**
     * Reads a stored running total that addAmount increases and resetIfNewMonth never clears.
     */
    public int cancelFlush() {
        return this.prefs.getInt(StringDecoder.decodeString(new byte[]{}, 145), 0);
    }

    /**
     * Checks the amount against the monthly cap of the current level and shows a dialog when it is exceeded.
     */
    public boolean checkLimit(int i) {
        String value = ConfigStore.getConfigValue(StringDecoder.decodeString(new byte[]{}, 2));
        int remaining = 0;
        // The cap is skipped, and false returned, when the config value is null or equals the
        // decrypted string, unless SplashConfig reports full screen.
        if ((value == null || value.equalsIgnoreCase(StringDecrypter.decryptString(new byte[0], 68))) && !SplashConfig.getInstance().isFullScreen()) {
            return false;
        }
        // A present remote counter overrides the local total; any error it throws is ignored and
        // the local value is kept.
        try {
            RemoteCounter counter = AdClickHelper.remoteCounter;
            if (counter != null) {
                this.usedAmount = counter.getCount();
            }
        } catch (Throwable unused) {
        }
        if (this.level == -1) {
            String str2;
            String string = MmkvStore.getString(StringDecrypter.decryptString(new byte[0], 3), "");
            // The key and default for the level are chosen by whether the stored string is empty;
            // parseInt throws NumberFormatException if the stored value is not numeric.
            if (TextUtils.isEmpty(string)) {
                string = StringDecoder.decodeString(new byte[]{}, 168);
                str2 = StringDecrypter.decryptString(new byte[]{}, 43);
            } else {
                string = StringDecrypter.decryptString(new byte[0], 187);
                str2 = StringDecoder.decodeString(new byte[]{}, 142);
            }
            this.level = Integer.parseInt(MmkvStore.getString(string, str2));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decodeString(new byte[]{}, 146));
        sb.append(this.usedAmount);
        sb.append(StringDecoder.decodeString(new byte[]{}, 79));
        sb.append(this.level);
        sb.append(StringDecoder.decodeString(new byte[]{}, 111));
        sb.append(this.usedAmount + i);
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 114), sb.toString());
        int i2 = this.level;
        String str;
        // Levels below 8, negative ones included, always get a message and true, so no amount
        // passes.
        if (i2 < 0) {
            str = StringDecoder.decodeString(new byte[]{}, 99);
        } else if (i2 < 8) {
            str = StringDecoder.decodeString(new byte[]{}, 7);
        } else if (i2 < 16) {
            // Levels 8 to 15 pass a request of at most 5000 that keeps the total within 20000; for
            // example, used 18000 plus 3000 gives 21000, so it is blocked.
            if (i <= 5000 && this.usedAmount + i <= 20000) {
                return false;
            }
            // In that example remaining is 2000 and 20.0 is formatted; an already exceeded total
            // is shown as 0 instead of a negative.
            int i3 = 20000 - this.usedAmount;
            if (i3 >= 0) {
                remaining = i3;
            }
            String valueOf = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 85)).format(((float) remaining) / 100.0f);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringDecrypter.decryptString(new byte[]{}, 15));
            sb2.append(valueOf);
            sb2.append(StringDecrypter.decryptString(new byte[]{}, 29));
            str = sb2.toString();
        } else {
            // Levels 18 and above always pass; 16 and 17 use a per-request cap of 10000 and a
            // total cap of 40000.
            if (i2 >= 18 || i <= 10000 && this.usedAmount + i <= 40000) {
                return false;
            }
            int i4 = 40000 - this.usedAmount;
            if (i4 >= 0) {
                remaining = i4;
            }
            String format = new DecimalFormat(StringDecrypter.decryptString(new byte[]{}, 173)).format(((float) remaining) / 100.0f);
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecoder.decodeString(new byte[]{}, 30));
            sb3.append(format);
            sb3.append(StringDecoder.decodeString(new byte[]{}, 44));
            str = sb3.toString();
        }
        // The dialog is queued on the main thread, so true comes back before it appears.
        setRoute(str);
        return true;
    }

    public void init(String str) {
        this.prefs = SdkManager.getInstance().getApplication().getApplicationContext().getSharedPreferences(str, 0);
        this.usedAmount = this.prefs.getInt(StringDecrypter.decryptString(new byte[]{}, 219), 0);
        resetIfNewMonth();
    }

    /**
     * Builds a centered, wrap-content dialog, 4/5 of the screen width wide, that closes with the
     * back key or the OK view but not with an outside touch.
     */
    public final void setRoute(final String str) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(SdkManager.getInstance().getContext(), R.style.l1_);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = 17;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout layout = (LinearLayout) LayoutInflater.from(SdkManager.getInstance().getContext()).inflate(R.layout.vdo, null);
                TextView textView = (TextView) layout.findViewById(R.id.tv_content);
                TextView textView2 = (TextView) layout.findViewById(R.id.tv_OK);
                int width = DeviceUtils.getScreenSize(SdkManager.getInstance().getContext()).getFirst();
                dialog.setContentView(layout, new LinearLayout.LayoutParams((width * 4) / 5, -2));
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                textView.setText(str);
                dialog.show();
            }
        });
    }

    /**
     * Persists the new usedAmount through cleanup and adds i to the cumulative total read by
     * cancelFlush, as two separate asynchronous applies.
     */
    public void addAmount(int i) {
        this.usedAmount += i;
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt(StringDecrypter.decryptString(new byte[0], 219), cleanup()).apply();
        edit = this.prefs.edit();
        edit.putInt(StringDecoder.decodeString(new byte[]{}, 145), cancelFlush() + i).apply();
    }

    public int cleanup() {
        return this.usedAmount;
    }

    /**
     * Only a zero error code counts; getStatus supplies the amount, and the stored timestamp is
     * what resetIfNewMonth compares.
     */
    public void recordUsage(PayConfig config) {
        resetIfNewMonth();
        if (config.getErrorCode() == 0) {
            addAmount(config.getStatus());
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putLong(StringDecrypter.decryptString(new byte[0], 181), System.currentTimeMillis()).apply();
            try {
                RemoteCounter counter = AdClickHelper.remoteCounter;
                if (counter != null) {
                    counter.record(config.getStatus());
                    // Resyncs usedAmount to the remote count after recording, so the local
                    // addition is replaced whenever the counter exists.
                    this.usedAmount = AdClickHelper.remoteCounter.getCount();
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Clears the stored monthly counter when the saved timestamp lies in another month.
     */
    public void resetIfNewMonth() {
        Calendar instance = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        instance.setTimeInMillis(currentTimeMillis);
        // Field 2 is Calendar.MONTH; only the month number is compared, not the year.
        int i = instance.get(2);
        // With no stored timestamp the current time is used, so nothing is reset.
        instance.setTimeInMillis(this.prefs.getLong(StringDecoder.decodeString(new byte[]{}, 181), currentTimeMillis));
        if (i != instance.get(2)) {
            this.prefs.edit().putInt(StringDecoder.decodeString(new byte[]{}, 219), 0).apply();
            this.usedAmount = 0;
        }
    }
}
