package app.hook.instrument;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a payment's parameters with the app's pay key: the non-empty parameters sorted by name as
 * "name=value" joined by '&', then '&' and the key's MD5, all MD5'd (lower-case hex).
 */
public class SignUtils {

    public static String signParams(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(text.append(md5(key == null ? "" : key)).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
