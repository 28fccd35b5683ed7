/*
 * Offers a singleton that encrypts maps, query strings, plain strings and raw bytes into a binary
 * packet, and decrypts such packets back. Every encrypt path ends in encryptBytes, which calls
 * buildPacket: it draws a fresh 16-byte IV, runs native AES over the data, runs native RSA over
 * the AES key, and serializes the three with CryptoPacket. Decryption goes through decryptBytes
 * into decryptPacket, which checks the header length and version, parses the packet with
 * PacketParser and hands the payload and IV to native AES. Text output is URL-safe Base64 without
 * padding or line breaks. Failures surface as SecBoxCipherException with a numeric code, -1000 for
 * unexpected errors.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.HashUtil;
import com.vivo.secboxsdk.util.Logs;
import com.vivo.secboxsdk.util.QueryString;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.ProtocolUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加解密对外API
 */
public class SecBoxCipher {
    /**
     * Lazily created shared instance; the class keeps no other state, so every method works only
     * on its arguments.
     */
    private static SecBoxCipher instance;

    /**
     * Returns the shared cipher, creating it on the first call.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                // Checked again inside the lock so a thread that waited on the lock does not build
                // a second instance after another thread already set it.
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    /**
     * 使用AES、RSA算法加密参数列表
     * 1、将map转成字符串
     * 2、使用AES对字符串加密
     * 3、对AES密钥进行加密
     * 4、组装加密后的数据包并放入map
     *
     * @param map        待加密的参数列表
     * @param encryptKey AES算法密钥
     * @return 加密后的map
     * @throws SecBoxCipherException 异常
     */
    private Map<String, String> encryptParams(Map<String, String> map, byte[] encryptKey)
            throws SecBoxCipherException {
        Map<String, String> encryptMap = null;
        // An empty or null map is rejected with code -19 before any work starts.
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(
                    StringDecoder.decode(new byte[]{}, 160), -19);
        }

        // The whole map becomes one query string and is encrypted as a single packet, so the
        // returned map holds one entry whatever the input size.
        try {
            //1、map转String
            String query = QueryString.buildQuery(map);
            //2、AES加密
            byte[] encryptData = encryptBytes(query.getBytes(StringDecoder.decode(new byte[]{},
                    126)), encryptKey);
            // If encryptBytes yields nothing, null is returned rather than an empty map; callers
            // must handle that.
            if (encryptData == null || encryptData.length == 0) {
                return encryptMap;
            }
            //4、拆分map
            encryptMap = new HashMap<String, String>();
            // The packet is Base64-encoded with the same URL-safe, no-padding, no-wrap flags used
            // across this class, so the value can travel inside a URL or form field unescaped.
            encryptMap.put(StringDecoder.decode(new byte[]{}, 237), Base64.encodeToString(encryptData,
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 226),
                    StringDecoder.decode(new byte[]{}, 103) + e.getMessage());
            // Failure of the named charset maps to code -26; SecBoxCipherException from lower
            // layers is logged and rethrown unchanged, and anything else is wrapped as -1000.
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 98),
                    StringDecrypter.decode(new byte[]{}, 234) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 79),
                    StringDecrypter.decode(new byte[]{}, 218) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
        return encryptMap;
    }

    /**
     * 使用AES算法加密字符串并封装为map
     *
     * @param data       待加密的字符串
     * @param encryptKey AES算法密钥
     * @return 加密后的map
     * @throws SecBoxCipherException 异常
     */
    private Map<String, String> wrapToMap(String data, byte[] encryptKey)
            throws SecBoxCipherException {
        // Like encryptParams, but the string is encrypted as-is without being built from a map;
        // the result is a one-entry map under a fixed key.
        Map<String, String> encryptMap = null;
        // Null or empty input fails with code -19.
        if (TextUtils.isEmpty(data)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 139),
                    -19);
        }

        try {
            //1、使用AES算法加密数据
            byte[] encryptData = encryptBytes(data.getBytes(StringDecrypter.decode(new byte[]{}, 6)),
                    encryptKey);
            //2、组装并拆分map
            if (encryptData == null || encryptData.length == 0) {
                // A null return here leads encryptToQuery to log and return null.
                return encryptMap;
            }
            encryptMap = new HashMap<String, String>();
            encryptMap.put(StringDecoder.decode(new byte[]{}, 103), Base64.encodeToString(encryptData,
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 115),
                    StringDecrypter.decode(new byte[]{}, 210) + e.getMessage());
            // Same error mapping as encryptParams: -26 for the charset, rethrow for
            // SecBoxCipherException, -1000 otherwise.
            throw new SecBoxCipherException(e.getMessage(), e,
                    -26);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 241),
                    StringDecrypter.decode(new byte[]{}, 245) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 102), StringDecrypter.decode(new byte[]{}, 77)
                    + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -1000);
        }
        return encryptMap;
    }

    /**
     * AES加密查询参数并与前缀拼接
     */
    private String buildSignedString(String query, byte[] encryptKey)
            throws SecBoxCipherException {
        // Stays empty if encryption produced no bytes, so an empty string rather than null signals
        // that case.
        String result = "";
        if (TextUtils.isEmpty(query)) {
            // Empty query fails with code -1, not the -19 used by the other input checks.
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 19),
                    -1);
        }
        String core = null;
        // The query must contain a separator; only the text before its first occurrence is kept as
        // core, because split is limited to two parts. The text tested by contains and the split
        // pattern come from different decode calls, and split treats its argument as a regular
        // expression.
        if (!TextUtils.isEmpty(query) && query.contains(StringDecrypter.decode(new byte[]{}, 55))) {
            String[] array = query.split(StringDecrypter.decode(new byte[]{}, 193), 2);
            core = array[0];
        }
        // A query with no separator, or one that starts with it, leaves core empty and fails with
        // -19.
        if (TextUtils.isEmpty(core)) {
            throw new SecBoxCipherException(StringDecrypter.decode(new byte[]{}, 227), -19);
        }
        //String 转 Map
        Map<String, String> map = QueryString.parseQuery(query);
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(
                    StringDecoder.decode(new byte[]{}, 225), -19);
        }

        // The map is rebuilt into a query before encryption, so the encrypted text follows
        // QueryString.buildQuery's layout rather than the caller's exact original text.
        try {
            //1、AES加密
            byte[] encryptData =
                    encryptBytes(QueryString.buildQuery(map).getBytes(StringDecrypter.decode(new byte[]{}, 215)),
                            encryptKey);
            if (encryptData != null && encryptData.length > 0) {
                // The untouched core prefix and the Base64 packet are joined by a format string;
                // core stays readable while the parameters are encrypted.
                result = String.format(StringDecoder.decode(new byte[]{}, 69), core,
                        Base64.encodeToString(encryptData,
                                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
            }
        } catch (UnsupportedEncodingException e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 85),
                    StringDecrypter.decode(new byte[]{}, 56) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -26);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 9),
                    StringDecoder.decode(new byte[]{}, 51) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 106),
                    StringDecoder.decode(new byte[]{}, 50) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -1000);
        }
        return result;
    }

    /**
     * Encrypts the map through encryptMap and serializes the resulting entries as key, separator,
     * value pairs, with a second separator between pairs.
     */
    public byte[] encryptToBytes(Map<String, String> map, byte[] encryptKey)
            throws SecBoxCipherException {
        byte[] request;
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(
                    StringDecoder.decode(new byte[]{}, 96), -19);
        }

        try {
            //1、加密参数列表
            Map<String, String> encryptMap = encryptMap(map, encryptKey);
            // Keys come in HashMap iteration order; with the single entry encryptParams produces,
            // the order has no effect.
            List<String> keys = new ArrayList<String>(encryptMap.keySet());
            //2、拼接加密后的请求包
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = encryptMap.get(key);
                // The last pair gets no trailing pair separator, so one entry yields just key,
                // separator and value.
                if (i == keys.size() - 1) {
                    result.append(key).append(StringDecoder.decode(new byte[]{}, 214)).append(value);
                } else {
                    result.append(key).append(StringDecoder.decode(new byte[]{}, 180)).append(value)
                            .append(StringDecrypter.decode(new byte[]{}, 127));
                }
            }
            // Bytes use the platform default charset; the content is Base64 and the decoded key
            // text.
            request = result.toString().getBytes();
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 116),
                    StringDecoder.decode(new byte[]{}, 219) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 229)
                    + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
        return request;
    }

    /**
     * Encrypts the string through wrapToMap and returns the one-entry map as a JSON object string,
     * or null if encryption produced nothing.
     */
    public String encryptToQuery(String jsonStr, byte[] encryptKey)
            throws SecBoxCipherException {
        String result = null;
        //1、获取加密后的map
        Map<String, String> encryptMap = wrapToMap(jsonStr, encryptKey);
        //2、map转Json
        if (encryptMap != null) {
            // false keeps keys unsorted; with one entry the order does not matter.
            result = mapToJson(encryptMap, false);
        } else {
            Logs.logError(StringDecoder.decode(new byte[]{}, 195),
                    StringDecrypter.decode(new byte[]{}, 126));
        }
        return result;
    }

    /**
     * Public entry point for buildSignedString; it adds no error handling of its own.
     */
    public String encryptSigned(String query, byte[] encryptKey)
            throws SecBoxCipherException {
        return buildSignedString(query, encryptKey);
    }

    /**
     * Public entry point for encryptParams; it returns null when encryption yields no bytes.
     */
    public Map<String, String> encryptMap(Map<String, String> map, byte[] encryptKey)
            throws SecBoxCipherException {
        return encryptParams(map, encryptKey);
    }

    /**
     * Encrypts the string's default-charset bytes into a packet and returns it as URL-safe Base64.
     * A null input throws NullPointerException, which the Throwable branch reports as -1000.
     */
    public String encryptString(String input, byte[] encryptKey) throws SecBoxCipherException {
        String result = null;
        try {
            //1、AES加密
            byte[] encryptData = encryptBytes(input.getBytes(), encryptKey);
            //2、数据包Base64编码
            result = base64Encode(encryptData);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 175),
                    StringDecoder.decode(new byte[]{}, 147) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 204),
                    StringDecrypter.decode(new byte[]{}, 66) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -1000);
        }
        return result;
    }

    /**
     * 1、生成RSA加密后的AES密钥
     * 2、将所有参数组装成二进制数据包
     *
     * @throws SecBoxCipherException 抛出异常
     */
    private byte[] buildPacket(byte[] data, byte[] encryptKey)
            throws SecBoxCipherException {

        // A new random IV per call makes equal plaintexts under the same key give different
        // ciphertexts; the IV travels inside the packet so decryptPacket can read it back.
        byte[] initVector = randomBytes(16);
        //AES加密数据
        byte[] aesEncryptBytes = SecBoxNative.aesEncrypt(data, encryptKey, initVector);
        //RSA加密密钥
        byte[] encryptKeyBytes = SecBoxNative.rsaEncrypt(encryptKey);
        //组装数据包；头 + 数据
        CryptoPacket packet = new CryptoPacket(StringDecrypter.decode(new byte[]{}, 124),
                1, 19, aesEncryptBytes, initVector, encryptKeyBytes);

        //组装报文
        return packet.toBytes();
    }


    /**
     * @param packetData 待解密的数据
     * @param decryptKey AES密钥
     * @throws SecBoxCipherException 抛出异常
     */
    private byte[] decryptPacket(byte[] packetData, byte[] decryptKey)
            throws SecBoxCipherException {
        // Missing packet or key fails with code -1.
        if (HashUtil.isEmptyBytes(packetData)
                || HashUtil.isEmptyBytes(decryptKey)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 140),
                    -1);
        }

        //获取数据版本号
        byte[] versionByte = new byte[2];
        // At least 12 bytes are needed, because the version sits at offsets 10 and 11; shorter
        // input fails with -20.
        if (packetData.length < 12) {//头部长度不够
            throw new SecBoxCipherException(
                    StringDecoder.decode(new byte[]{}, 123), -20);
        }
        // Copies exactly bytes 10 and 11 into versionByte for ProtocolUtils.readVersion.
        System.arraycopy(packetData, 10, versionByte, 0,
                2);
        final int dataVersion = ProtocolUtils.readVersion(versionByte);
        // Only version 500 is accepted; any other value fails with -21 and the value read appears
        // in the message.
        if (dataVersion != 500) {//版本不支持
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 112) + dataVersion
                    + StringDecrypter.decode(new byte[]{}, 158), -21);
        }

        //加密数据包装成对象
        PacketParser parser = new PacketParser(packetData);
        CryptoHeader header = parser.getHeader();
        // Each parse failure has its own code: a missing header or algorithm gives -20, and a
        // missing payload gives -23.
        if (header == null) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 43),
                    StringDecoder.decode(new byte[]{}, 194));
            throw new SecBoxCipherException(
                    StringDecoder.decode(new byte[]{}, 20), -20);
        }
        String algorithm = header.getAlgorithm();
        if (TextUtils.isEmpty(algorithm)) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 245),
                    StringDecoder.decode(new byte[]{}, 75));
            throw new SecBoxCipherException(
                    StringDecoder.decode(new byte[]{}, 146), -20);
        }
        byte[] data = parser.getPayload();
        if (data == null) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 194),
                    StringDecoder.decode(new byte[]{}, 81));
            throw new SecBoxCipherException(
                    StringDecoder.decode(new byte[]{}, 210), -23);
        }

        //组装加密数据包
        CryptoPacket packet = new CryptoPacket(algorithm, header.getVersion(),
                header.getMode(), data, parser.getIv(), parser.getEncryptedKey());
        // Signature, checksum and padding are copied into the packet, but only its data and IV are
        // used in the decryption below.
        packet.setSignature(parser.getSignature());
        packet.setChecksum(parser.getChecksum());
        packet.setPadding(parser.getPadding());

        //解密数据
        return SecBoxNative.aesDecrypt(packet.getData(), decryptKey, packet.getIv());
    }

    /**
     * Common encrypt step for every public encrypt method: it validates its inputs, then delegates
     * to buildPacket.
     */
    public byte[] encryptBytes(byte[] data, byte[] encryptKey) throws SecBoxCipherException {
        // Empty data or key fails with -1 before any native call.
        if (HashUtil.isEmptyBytes(data)
                || HashUtil.isEmptyBytes(encryptKey)) {
            throw new SecBoxCipherException(
                    StringDecrypter.decode(new byte[]{}, 80), -1);
        }

        try {
            // A RuntimeException or Error from the native layer or packet building is logged and
            // wrapped with code -1000.
            return buildPacket(data, encryptKey);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 46),
                    StringDecrypter.decode(new byte[]{}, 124) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 216),
                    StringDecrypter.decode(new byte[]{}, 170) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -1000);
        }
    }

    /**
     * Turns the map into a JSON object string; isEncoder sorts the keys first. On JSONException it
     * logs and returns an empty string instead of throwing.
     */
    private String mapToJson(Map<String, String> encryptMap, boolean isEncoder) {
        String subStr = "";
        try {
            List<String> keys = new ArrayList<String>(encryptMap.keySet());
            if (isEncoder) {
                Collections.sort(keys);
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = encryptMap.get(key);
                jsonObject.put(key, value);
            }
            subStr = jsonObject.toString();
        } catch (JSONException e) {
            Logs.logErrorWithCause(StringDecrypter.decode(new byte[]{}, 228),
                    StringDecoder.decode(new byte[]{}, 243) + e.getMessage()
                    , e);
        }
        return subStr;
    }

    /**
     * Alias of decryptString with identical behaviour.
     */
    public String decryptToString(String inputStr, byte[] decryptKey)
            throws SecBoxCipherException {
        return decryptString(inputStr, decryptKey);
    }

    /**
     * Rejects empty input with -1; otherwise returns the HashUtil.toHex form of the bytes.
     */
    private String encodeChecked(byte[] data) throws SecBoxCipherException {
        if (HashUtil.isEmptyBytes(data)) {
            throw new SecBoxCipherException(
                    StringDecrypter.decode(new byte[]{}, 196), -1);
        } else {
            return HashUtil.toHex(data);
        }
    }

    /**
     * Reverses encryptString: Base64-decode, decrypt the packet, then build a String with the
     * platform default charset.
     */
    public String decryptString(String inputStr, byte[] decryptKey)
            throws SecBoxCipherException {
        String clearStr = null;
        try {
            //1、转byte
            byte[] inputData = base64Decode(inputStr);
            //2、AES算法解密
            byte[] decryptData = decryptBytes(inputData, decryptKey);

            //3、解密数据转string
            clearStr = new String(decryptData);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 189),
                    StringDecoder.decode(new byte[]{}, 182) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 166),
                    StringDecoder.decode(new byte[]{}, 220) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -1000);
        }
        return clearStr;
    }

    /**
     * Public wrapper for decryptPacket that logs errors and maps unexpected ones to -1000.
     */
    public byte[] decryptBytes(byte[] data, byte[] decryptKey) throws SecBoxCipherException {
        try {
            //解密数据
            return decryptPacket(data, decryptKey);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 133),
                    StringDecrypter.decode(new byte[]{}, 248) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 216),
                    StringDecoder.decode(new byte[]{}, 36) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -1000);
        }
    }

    /**
     * A new key is 16 random bytes from randomBytes, the same length buildPacket uses for the IV.
     */
    public byte[] generateKey() throws SecBoxCipherException {
        return randomBytes(16);
    }

    /**
     * A count of zero or less fails with -2, and the count appears in the message.
     */
    public byte[] randomBytes(int number) throws SecBoxCipherException {
        if (number <= 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 123) + number,
                    -2);
        }

        // A new SecureRandom per call; the bytes come from the platform's secure generator.
        SecureRandom random = new SecureRandom();
        byte[] result = new byte[number];
        random.nextBytes(result);
        return result;
    }

    /**
     * Public wrapper for encodeChecked that logs errors and maps unexpected ones to -1000.
     */
    public String encodeBytes(byte[] data) throws SecBoxCipherException {
        String result = null;
        try {
            result = encodeChecked(data);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 56),
                    StringDecoder.decode(new byte[]{}, 41) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 140),
                    StringDecrypter.decode(new byte[]{}, 178) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -1000);
        }
        return result;
    }

    public String base64Encode(byte[] data) throws SecBoxCipherException {
        String result = null;
        try {
            // Empty input fails with -1; the check runs inside the try, so the rethrow branch logs
            // it.
            if (HashUtil.isEmptyBytes(data)) {
                throw new SecBoxCipherException(
                        StringDecrypter.decode(new byte[]{}, 190), -1);
            }
            result = Base64.encodeToString(data,
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecoder.decode(new byte[]{}, 215),
                    StringDecoder.decode(new byte[]{}, 254) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 202),
                    StringDecoder.decode(new byte[]{}, 137) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e,
                    -1000);
        }
        return result;
    }

    /**
     * Decodes with the same flags base64Encode uses.
     */
    public byte[] base64Decode(String data) throws SecBoxCipherException {
        byte[] result = null;
        try {
            // Null or empty text fails with -1.
            if (HashUtil.isEmptyString(data)) {
                throw new SecBoxCipherException(
                        StringDecrypter.decode(new byte[]{}, 89), -1);
            }
            result = Base64.decode(data,
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (SecBoxCipherException e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 75),
                    StringDecoder.decode(new byte[]{}, 69) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            Logs.logError(StringDecrypter.decode(new byte[]{}, 142),
                    StringDecoder.decode(new byte[]{}, 245) + e.getMessage());
            // Malformed Base64 fails with code -17, and the original exception is not attached as
            // the cause.
            throw new SecBoxCipherException(StringDecrypter.decode(new byte[]{},
                    176), -17);
        }
        return result;
    }

    /**
     * Returns the SDK's name, produced by StringDecrypter.
     */
    public static String getSdkName() {
        return StringDecrypter.decode(new byte[]{}, 50);
    }

    /**
     * Returns the fixed API level 1.
     */
    public static int getApiLevel() {
        return 1;
    }

}
