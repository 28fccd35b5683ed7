/*
 * Builds a URL from a head, a base part and a tail. The base comes from cachedBaseUrl, from an
 * encrypted asset chosen by channel, or from the static baseUrl. fetchConfig names the asset by
 * hashing the channel plus a constant, decodes it with StringCodec, parses it as JSON, and
 * decrypts one field with AesCipher using a key hashed from another field and the channel.
 * buildUrl stores appContext, which getChannel, readAsset and assetExists then read, so it must
 * run before them. baseUrl, cachedBaseUrl and appContext are mutable statics shared by every
 * caller.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ConfigLoader {
    /**
     * Default base part; buildUrlWithMode and a non-empty cachedBaseUrl both overwrite it for all
     * later calls.
     */
    public static String baseUrl = StringDecrypter.decryptString(new byte[] {}, 195);
    /**
     * When non-empty, buildUrl copies it into baseUrl and never calls fetchConfig.
     */
    public static String cachedBaseUrl = "";
    public static Context appContext;

    // Decoded at class load; the results are not used.
    static {
        StringDecoder.decodeString(new byte[] {}, 198);
        StringDecoder.decodeString(new byte[] {}, 127);
        StringDecoder.decodeString(new byte[] {}, 115);
    }

    public static String buildUrl(Context context, String head, String tail) {
        // The context is stored before the empty-head check, so even a call that returns ""
        // prepares the asset helpers.
        appContext = context;
        if (TextUtils.isEmpty(head)) {
            Log.d(StringDecrypter.decryptString(new byte[] {}, 131), StringDecrypter.decryptString(new byte[] {}, 103));
            return "";
        }
        String config = "";
        // On this path config stays "", so the first branch below builds the URL from baseUrl.
        if (!TextUtils.isEmpty(cachedBaseUrl)) {
            baseUrl = cachedBaseUrl;
        } else {
            config = fetchConfig();
        }
        Log.d(StringDecoder.decodeString(new byte[] {}, 85), StringDecoder.decodeString(new byte[] {}, 85) + config);
        // A null tail becomes ""; a non-empty tail that lacks the decoded prefix gets a decoded
        // string put in front.
        if (tail == null) {
            tail = "";
        } else if (!TextUtils.isEmpty(tail) && !tail.startsWith(StringDecrypter.decryptString(new byte[] {}, 158))) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decodeString(new byte[] {}, 1));
            sb.append(tail);
            tail = sb.toString();
        }
        // The head gets a decoded suffix appended unless it already ends with another decoded
        // string.
        if (!head.endsWith(StringDecrypter.decryptString(new byte[] {}, 100))) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(head);
            sb2.append(StringDecrypter.decryptString(new byte[] {}, 75));
            head = sb2.toString();
        }
        // Three layouts: with no config, a decoded prefix, head, baseUrl and tail; with config
        // ending in the decoded marker, the same but with config in place of baseUrl and the
        // tail's first character dropped; otherwise config and the full tail.
        if (TextUtils.isEmpty(config)) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecrypter.decryptString(new byte[] {}, 59));
            sb3.append(head);
            sb3.append(baseUrl);
            sb3.append(tail);
            config = sb3.toString();
        } else if (config.endsWith(StringDecoder.decodeString(new byte[] {}, 9))) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(StringDecrypter.decryptString(new byte[] {}, 192));
            sb4.append(head);
            sb4.append(config);
            // For tail "Xabc" this appends "abc"; an empty tail appends nothing, so substring is
            // never called on "".
            sb4.append(TextUtils.isEmpty(tail) ? "" : tail.substring(1, tail.length()));
            config = sb4.toString();
        } else {
            StringBuilder sb5 = new StringBuilder();
            sb5.append(StringDecrypter.decryptString(new byte[] {}, 43));
            sb5.append(head);
            sb5.append(config);
            sb5.append(tail);
            config = sb5.toString();
        }
        Log.d(StringDecrypter.decryptString(new byte[] {}, 64), StringDecrypter.decryptString(new byte[] {}, 124) + config);
        return config;
    }

    /**
     * Works in place from the last byte down to index 1, XORing each byte with the unchanged byte
     * before it, then XORs byte 0 with the low 8 bits of key. For {5,7,1} and key 3:
     * data[2]=1^7=6, data[1]=7^5=2, data[0]=5^3=6, giving {6,2,6}. An empty array throws at
     * data[0].
     */
    public static byte[] xorDecode(byte[] data, Integer key) {
        for (int length = data.length - 1; length > 0; length--) {
            data[length] = (byte) (data[length] ^ data[length - 1]);
        }
        data[0] = (byte) (data[0] ^ ((byte) key.intValue()));
        return data;
    }

    /**
     * Tries one decoded key, then a key built from two decoded parts, and falls back to a decoded
     * default when both give an empty channel.
     */
    public static String getChannel() {
        String channel = ChannelReader.readChannel(appContext, StringDecrypter.decryptString(new byte[] {}, 41));
        if (TextUtils.isEmpty(channel)) {
            StringBuilder sb = new StringBuilder();
            sb.append(app.crypto.StringDecoder.decode(new byte[] {}, 112));
            sb.append(StringDecrypter.decryptString(new byte[] {}, 147));
            channel = ChannelReader.readChannel(appContext, sb.toString());
        }
        if (TextUtils.isEmpty(channel)) {
            return StringDecrypter.decryptString(new byte[] {}, 47);
        }
        return channel;
    }

    /**
     * The buffer is sized by available() and filled by one read call, and the bytes are decoded
     * with a charset whose name is decoded. Any exception returns "".
     */
    public static String readAsset(String fileName) {
        String content = "";
        try {
            InputStream stream = appContext.getAssets().open(fileName);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            content = new String(buffer, StringDecoder.decodeString(new byte[] {}, 11));
            stream.close();
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
    }

    /**
     * Returns "" when the asset is absent, when StringCodec gives an empty result, or when JSON
     * parsing or decryption throws. getChannel is called three times, and each call reads the
     * channel again.
     */
    public static String fetchConfig() {
        StringBuilder sb = new StringBuilder();
        sb.append(getChannel());
        sb.append(StringDecrypter.decryptString(new byte[] {}, 215));
        String md5Hash = HashUtils.md5Hash(sb.toString());
        Log.d(StringDecrypter.decryptString(new byte[] {}, 24), StringDecrypter.decryptString(new byte[] {}, 172) + getChannel());
        Log.d(StringDecoder.decodeString(new byte[] {}, 131), StringDecrypter.decryptString(new byte[] {}, 6) + md5Hash);
        if (!assetExists(md5Hash)) {
            Log.d(StringDecoder.decodeString(new byte[] {}, 213), StringDecrypter.decryptString(new byte[] {}, 237));
            return "";
        }
        Log.d(StringDecoder.decodeString(new byte[] {}, 130), StringDecrypter.decryptString(new byte[] {}, 161));
        String decoded = StringCodec.decode(readAsset(md5Hash));
        if (TextUtils.isEmpty(decoded)) {
            Log.d(StringDecoder.decodeString(new byte[] {}, 179), StringDecrypter.decryptString(new byte[] {}, 214));
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(decoded);
            String encrypted = jsonObject.optString(StringDecoder.decodeString(new byte[] {}, 15), "");
            StringBuilder sb2 = new StringBuilder();
            sb2.append(jsonObject.optString(StringDecrypter.decryptString(new byte[] {}, 20), ""));
            sb2.append(StringDecrypter.decryptString(new byte[] {}, 181));
            sb2.append(getChannel());
            // The AES key is the hex hash of one JSON field, a decoded constant and the channel,
            // joined in that order.
            return AesCipher.decrypt(encrypted, HashUtils.md5Hash(sb2.toString()));
        } catch (Exception e) {
            Log.d(StringDecrypter.decryptString(new byte[] {}, 86), StringDecoder.decodeString(new byte[] {}, 209));
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes the shared baseUrl, so the choice also holds for later plain buildUrl calls; a
     * non-empty cachedBaseUrl still takes priority.
     */
    public static String buildUrlWithMode(Context context, boolean flag, String head, String tail) {
        if (flag) {
            baseUrl = StringDecrypter.decryptString(new byte[] {}, 161);
        } else {
            baseUrl = StringDecoder.decodeString(new byte[] {}, 180);
        }
        return buildUrl(context, head, tail);
    }

    /**
     * Only the root of the assets folder is searched, and the name is trimmed before matching;
     * IOException and other exceptions in the try both give false.
     */
    public static boolean assetExists(String fileName) {
        AssetManager assets = appContext.getAssets();
        try {
            String[] list = assets.list("");
            for (int i = 0; i < list.length; i++) {
                if (list[i].equals(fileName.trim())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
