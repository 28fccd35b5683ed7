/*
 * Sends ad analytics events, each gated by a JSON config flag read in isReportEnabled.
 * reportAdEvent waits one second on the main thread, copies fields from a vivo ad model object
 * into a string map, adds any pendingCode and reports the map through ReportWrapper. sendReport
 * and reportRateStats hand maps to AdClickHelper's event reporter on a new background thread per
 * call. pendingCode is static state that reportAdEvent reads and clears.
 */
package ad.report;

import android.text.TextUtils;

import com.bralatro.ad.provider.VivoAdProvider;
import com.config.ConfigStore;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import java.util.HashMap;

import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.AdClickHelper;
import app.push.AdClickHelper.EventReporter;
import app.util2.Logger;
import app.util2.MainThread;
import app.util2.ReportWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {
    public static HashMap<String, String> pendingParams = new HashMap<>();
    /**
     * A nonzero value is added to the next reportAdEvent map and then reset to 0; 0 means nothing
     * is pending.
     */
    public static int pendingCode = 0;
    /**
     * 上报广告数据
     */
    public static void reportAdEvent(b ad) {
        if(!isReportEnabled()) return;
        // Because of the one-second delay the ad's fields are read after a pause, not at call
        // time; if reporting is disabled the ad is never read at all.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = (HashMap) new HashMap();
                    map.put(StringDecoder.decode(new byte[]{}, 18), ad.L());
                    map.put(StringDecrypter.decryptString(new byte[]{}, 86), "" + ad.n());
                    map.put(StringDecoder.decode(new byte[]{}, 224), "" + ad.l());
                    // The boolean from e0 is sent as one of two decoded strings rather than as
                    // true or false.
                    map.put(StringDecoder.decode(new byte[]{}, 223), ad.e0() ? StringDecrypter.decryptString(new byte[]{}, 211) : StringDecoder.decode(new byte[]{}, 114));
                    // Optional fields sit in their own try, so a failure here, such as video info
                    // that is not valid JSON, drops only the remaining optional fields while the
                    // four base fields are still reported.
                    try {
                        if (ad.J() != null) {
                            w videoInfo = ad.J();
                            // The video info string is parsed as a JSON object, and optString
                            // yields an empty string when the named field is absent.
                            JSONObject pri = new JSONObject(videoInfo.u());
                            String developer = pri.optString(StringDecrypter.decryptString(new byte[]{}, 179));
                            map.put(StringDecrypter.decryptString(new byte[]{}, 50), developer);
                        }
                        if(ad.g() != null) map.put(StringDecrypter.decryptString(new byte[]{}, 176), ad.g().e());
                        if (ad.f() != null) {
                            String subtitle = ad.f().toString();
                            map.put(StringDecrypter.decryptString(new byte[]{}, 173), subtitle);
                        }
                    } catch (Exception e) {}

                    if(pendingCode != 0) {
                        map.put(StringDecrypter.decryptString(new byte[]{}, 9), "" + pendingCode);
                    }
                    ReportWrapper.report(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 51), map);
                    
                    // The reset only runs after report returns; if anything above throws, the
                    // outer catch logs and pendingCode stays set for the next call.
                    pendingCode = 0;

                } catch (Exception e) {
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 138), StringDecrypter.decryptString(new byte[]{}, 98));
                }
            }
        }, 1000L);
    }

    /**
     * 上报数据
     */
    public static void sendReport(HashMap params) {
        if(!isReportEnabled()) return;
        // A new thread is started per call; if no eventReporter is registered nothing is sent, yet
        // the debug log below still runs on the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventReporter eventReporter = AdClickHelper.eventReporter;
                if(eventReporter != null) {
                    eventReporter.send(SdkManager.getInstance().getApplication(), StringDecrypter.decryptString(new byte[]{}, 29), params);
                }
            }
        }).start();
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 150) + params.toString());
    }
    /*
     * 上报开关状态与比例
     */
    public static void reportRateStats(boolean isLight, boolean isProp) {
         // Unlike the other two senders, this one does not consult isReportEnabled; the two rate
         // fields are read when the thread runs, not when the method is called.
         new Thread(new Runnable() {
             public void run() {
                 if (AdClickHelper.eventReporter != null) {
                     HashMap<String, String> params = new HashMap<>();
                     params.put(StringDecoder.decode(new byte[]{}, 125), isLight ? StringDecoder.decode(new byte[]{}, 107) : StringDecrypter.decryptString(new byte[]{}, 25));
                     params.put(StringDecrypter.decryptString(new byte[]{}, 192), isProp ? StringDecoder.decode(new byte[]{}, 179) : StringDecoder.decode(new byte[]{}, 175));
                     params.put(StringDecoder.decode(new byte[]{}, 38), "" + VivoAdProvider.x5_rate);
                     params.put(StringDecrypter.decryptString(new byte[]{}, 11), "" + VivoAdProvider.x6_rate);
                     AdClickHelper.eventReporter.send(SdkManager.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 193), params);
                 }
             }
         }).start();
        // The log runs on the calling thread whether or not a reporter exists.
        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 252) + isLight + StringDecoder.decode(new byte[]{}, 67) + isProp);
     }
    
    // 读取配置判断是否上报
    private static boolean isReportEnabled() {
        // Returns true only when the config string is non-empty JSON that contains the checked key
        // and whose int field equals 1; an empty config, a missing key, unparseable JSON or a
        // non-int value (caught as JSONException) all give false, as does a value such as 0 or 2.
        String config = ConfigStore.fetchConfig(StringDecoder.decode(new byte[]{}, 201));
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                if (json.has(StringDecrypter.decryptString(new byte[]{}, 213))) {
                    int reportFlag = json.getInt(StringDecoder.decode(new byte[]{}, 54));
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 154) + reportFlag);
                    return reportFlag == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 226), StringDecrypter.decryptString(new byte[]{}, 212));
        }
        return false;
    }
}
