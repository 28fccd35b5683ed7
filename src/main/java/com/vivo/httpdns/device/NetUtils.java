/*
 * Static helpers for host and address strings: joining and splitting lists, IPv4 and hostname
 * checks, hex digests, cache key building, and dropping addresses that match configured patterns.
 * filterIps and isAllowedIp treat each pattern as an exact string and also as a full regex via
 * String.matches. A pattern with a certain prefix gets another string put in front before
 * matching. Both digest methods share bytesToHex. The static block must set ipPattern before
 * isIpv4 can run.
 */
package com.vivo.httpdns.device;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.manager.ResolveMode;

public class NetUtils {
    public static final String keyword;
    /**
     * bytesToHex indexes this array by nibble value 0–15, so it needs at least 16 characters.
     */
    private static final char[] hexDigits = StringDecrypter.decryptString(new byte[]{}, 115).toCharArray();
    private static final String tag;
    private static final String marker;
    private static Pattern ipPattern;

    /**
     * A null array gives null and an empty one gives ""; the separator goes only between items.
     */
    public static String join(String[] parts) {
        if (parts == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i != 0) {
                sb.append(StringDecrypter.decryptString(new byte[]{}, 102));
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    public static boolean isIpv4(String ip) {
        return ip != null && ip.length() >= 7 && ip.length() <= 15 && !ip.equals("") && ipPattern.matcher(ip).matches();
    }

    private boolean isReachable(String host) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // The probe waits up to 1000 ms; only an IOException, such as for an unknown host,
            // makes this return false.
            InetAddress.getByName(host).isReachable(1000);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecrypter.decryptString(new byte[]{}, 230), StringDecoder.decryptString(new byte[]{}, 191) + elapsed);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * If the digest algorithm is missing, the result is "" rather than an exception; otherwise
     * each digest byte becomes two hex characters.
     */
    public static String digestHex(String inputString) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(StringDecrypter.decryptString(new byte[]{}, 32));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 11), StringDecrypter.decryptString(new byte[]{}, 166), e);
            }
        }
        if (messageDigest == null) {
            return "";
        }
        messageDigest.update(inputString.getBytes());
        return bytesToHex(messageDigest.digest());
    }

    /**
     * Null or "" gives an empty array; otherwise String.split treats the delimiter as a regex and
     * drops trailing empty strings.
     */
    public static String[] splitByDelimiter(String ips) {
        if (TextUtils.isEmpty(ips)) {
            return new String[0];
        }
        return ips.split(StringDecrypter.decryptString(new byte[]{}, 88));
    }

    /**
     * Same flow as digestHex, with a different digest algorithm.
     */
    public static String digestHexSecondary(String inputString) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 95));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decryptString(new byte[]{}, 64), StringDecrypter.decryptString(new byte[]{}, 172), e);
            }
        }
        if (messageDigest == null) {
            return "";
        }
        messageDigest.update(inputString.getBytes());
        return bytesToHex(messageDigest.digest());
    }

    public static String trimToEmpty(String s) {
        // Null, "" and all-whitespace input all yield "".
        return TextUtils.isEmpty(s) ? "" : s.trim();
    }

    /** Returns all of {@code others} followed by the entries of {@code values} not already in {@code others}. */
    public static String[] excludeStringsCopied(String[] values, String[] others) {
        // An empty values array gives an empty result even if others has entries, and an empty
        // others returns the values array itself. Example: values {a,b,c} and others {b,d} give
        // {b,d,a,c}.
        if (values == null || values.length <= 0) {
            return new String[0];
        }
        if (others == null || others.length <= 0) {
            return values;
        }
        List otherList = Arrays.asList(others);
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(otherList);
        for (String value : values) {
            if (!otherList.contains(value)) {
                arrayList.add(value);
            }
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    /**
     * The key is the network name, a separator, the host and a suffix for the mode, so IPv4 and
     * IPv6 lookups of one host on one network keep separate entries. DUAL is rejected because it
     * has no single key.
     */
    public static String buildCacheKey(String host, ResolveMode resolveMode) {
        if (resolveMode == ResolveMode.DUAL) {
            throw new IllegalArgumentException(StringDecrypter.decryptString(new byte[]{}, 130));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        switch (resolveMode) {
            case IPV4:
                sb.append(StringDecoder.decryptString(new byte[]{}, 31)).append(StringDecoder.decryptString(new byte[]{}, 127));
                break;
            case IPV6:
                sb.append(StringDecoder.decryptString(new byte[]{}, 201)).append(StringDecrypter.decryptString(new byte[]{}, 48));
                break;
            default:
                sb.append(StringDecoder.decryptString(new byte[]{}, 183)).append(StringDecrypter.decryptString(new byte[]{}, 105));
                break;
        }
        return NetworkUtils.getNetworkName() + StringDecoder.decryptString(new byte[]{}, 64) + sb.toString();
    }

    /**
     * Accepts 1–255 characters, each an ASCII letter, digit, '.' or '-'; label structure is not
     * checked, so "-..a" passes.
     */
    public static boolean isValidHostname(String host) {
        try {
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            char[] charArray = host.toCharArray();
            if (charArray.length <= 0 || charArray.length > 255) {
                return false;
            }
            for (char c : charArray) {
                // 65–90 is A–Z, 97–122 is a–z and 48–57 is 0–9.
                if (!(c >= 65 && c <= 90) && !(c >= 97 && c <= 122) && ((c < 48 || c > 57) && c != '.' && c != '-')) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** This machine's own name or loopback address, which needs no lookup. */
    public static boolean isLocalHost(String host) {
        // The "127." prefix covers the whole loopback block, for example 127.1.2.3.
        return "localhost".equalsIgnoreCase(host) || host.startsWith("127.");
    }

    private static String bytesToHex(byte[] bytes) {
        char[] chars = new char[(bytes.length * 2)];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a negative byte into 0–255, so the high nibble after >>> 4
            // lies in 0–15. For example, byte -85 becomes 171, which maps to hexDigits[10] then
            // hexDigits[11].
            int value = bytes[i] & 255;
            chars[i * 2] = hexDigits[value >>> 4];
            chars[(i * 2) + 1] = hexDigits[value & 15];
        }
        return new String(chars);
    }

    /** Removes the record's IPs that match any of the given patterns; false if none remain or the record is invalid. */
    public static boolean filterIps(DnsRecord dnsRecord, String[] patterns) {
        // A record whose first address is not IPv4 is rejected before any filtering.
        if (dnsRecord == null || dnsRecord.hasInvalidIp()) {
            return false;
        }
        if (patterns == null || patterns.length == 0) {
            return true;
        }
        List arrayList = new ArrayList();
        for (String ip : dnsRecord.getIps()) {
            // Empty address strings are dropped, even when no pattern matches them.
            if (!TextUtils.isEmpty(ip)) {
                boolean matched = false;
                for (String pattern : patterns) {
                    if (!TextUtils.isEmpty(pattern)) {
                        // The prefix is added before the exact comparison, so a pattern that is
                        // rewritten is compared to the address in its rewritten form.
                        if (pattern.startsWith(StringDecoder.decryptString(new byte[]{}, 191))) {
                            pattern = StringDecoder.decryptString(new byte[]{}, 190) + pattern;
                        }
                        if (pattern.equals(ip) || ip.matches(pattern)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    arrayList.add(ip);
                }
            }
        }
        // When every address matched, the record's ips are left unchanged and false is returned.
        if (arrayList.isEmpty()) {
            return false;
        }
        dnsRecord.setIps((String[]) arrayList.toArray(new String[arrayList.size()]));
        return true;
    }

    public static boolean isAllowedIp(String ip, String[] patterns) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        if (patterns == null) {
            return true;
        }
        for (String pattern : patterns) {
            if (!TextUtils.isEmpty(pattern)) {
                if (pattern.equals(ip)) {
                    return false;
                }
                // Unlike filterIps, the exact check above has already run on the pattern as given,
                // before this rewrite.
                if (pattern.startsWith(StringDecrypter.decryptString(new byte[]{}, 74))) {
                    pattern = StringDecrypter.decryptString(new byte[]{}, 12) + pattern;
                }
                if (ip.matches(pattern)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Keeps the order and any duplicates of the values not excluded: {a,b,a,c} with {a} excluded
     * gives {b,c}. An empty excluded array returns the values array itself.
     */
    public static String[] excludeStrings(String[] values, String[] excluded) {
        if (values == null || values.length <= 0) {
            return new String[0];
        }
        if (excluded == null || excluded.length <= 0) {
            return values;
        }
        List excludedList = Arrays.asList(excluded);
        ArrayList arrayList = new ArrayList();
        for (String value : values) {
            if (!excludedList.contains(value)) {
                arrayList.add(value);
            }
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    static {
        // This runs when the class loads, so the pattern exists before isIpv4 is first called.
        ipPattern = Pattern.compile(StringDecoder.decryptString(new byte[]{}, 195));
        tag = StringDecoder.decryptString(new byte[]{}, 135);
        marker = StringDecoder.decryptString(new byte[]{}, 74);
        keyword = StringDecoder.decryptString(new byte[]{}, 167);
    }
}
