/*
 * Keeps IP, city and country details in MmkvStore; one asynchronous HTTP request fills them, and
 * simple getters read them back. fetchCityInfo only sends the request when a cached value is
 * empty. Its callback parses the JSON body, writes the three values under decoded keys and logs
 * them. getCity and getIp read decoded keys with an empty default. getInstance hands out a lazily
 * created shared instance.
 */
package app.util2;

import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.net.http.HttpClientManager;
import app.net.http.HttpHelper;
import app.net.http.HttpResponse;

import org.json.JSONObject;

public class NetIpCityUtils {
    public static NetIpCityUtils instance;
    public static String TAG = "NetIpCityUtils";

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static NetIpCityUtils getInstance() {
        if (instance == null)
            instance = new NetIpCityUtils();
        return instance;
    }

    /**
     * 获取缓存的城市信息
     */
    public String getCity() {
        // Returns an empty string until a value has been stored under this decoded key.
        return MmkvStore.getString(StringDecoder.decodeString(new byte[]{
                  }, 211), "");
    }


    /**
     * 异步请求IP、城市信息
     */
    public void fetchCityInfo() {
        String city = MmkvStore.getString(StringDecrypter.decryptString(new byte[]{
                 }, 48), "");
        // A non-empty value under this decoded key skips the request, so once set it is never
        // refreshed here.
        if (TextUtils.isEmpty(city)) {
            HttpClientManager.getInstance().getAsync(StringDecrypter.decryptString(new byte[]{
                     }, 138), null, new HttpHelper.ResponseCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    // A null or empty body only logs a message and stores nothing, so the next
                    // call sends the request again.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        try {
                            JSONObject json = new JSONObject(response.getBody());

                            // optString gives an empty string for absent fields, so a missing
                            // field is stored as empty text instead of raising an error.
                            String city = json.optString(StringDecoder.decodeString(new byte[]{
                                      }, 129));
                            String ip = json.optString(StringDecrypter.decryptString(new byte[]{
                                     }, 59));
                            String country = json.optString(StringDecoder.decodeString(new byte[]{
                                      }, 99));

                            // All three values are written before logging; invalid JSON throws in
                            // the JSONObject constructor and skips every write.
                            MmkvStore.putString(StringDecoder.decodeString(new byte[]{
                                      }, 161), ip);
                            MmkvStore.putString(StringDecoder.decodeString(new byte[]{
                                      }, 131), city);
                            MmkvStore.putString(StringDecoder.decodeString(new byte[]{
                                      }, 202), country);
                            Logger.logDebug(TAG, StringDecrypter.decryptString(new byte[]{
                                     }, 82) + ip +
                                    StringDecoder.decodeString(new byte[]{
                                              }, 11)
                                    + city + StringDecrypter.decryptString(new byte[]{
                                     }, 148) + country);
                        } catch (Exception e) {
                            // Parse errors are printed and logged with their message, and the
                            // stored values stay unchanged.
                            e.printStackTrace();
                            Logger.logDebug(TAG, StringDecoder.decodeString(new byte[]{
                                      }, 40) + e.getMessage());
                        }
                    } else {
                        Logger.logDebugMessage(TAG, StringDecrypter.decryptString(new byte[]{
                                 }, 202));
                    }
                }
            }, StringDecoder.decodeString(new byte[]{
                      }, 237));
        }
    }


    /**
     * 获取服务器提供IP地址
     */
    public String getIp() {
        return MmkvStore.getString(StringDecrypter.decryptString(new byte[]{
                 }, 126), "");
    }
}
