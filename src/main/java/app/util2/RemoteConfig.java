/*
 * Loads a key/value configuration from an app asset whose path is the MD5 hex of the channel code,
 * split into directory levels. The asset text is Base64-decoded and read line by line, and only
 * lines that split into exactly two parts are kept. A key without a certain prefix becomes a
 * top-level value, and prefixed lines that follow it go into a section named after that last
 * top-level key. getInstance builds one shared instance. getValue and resolveKey return a stored
 * value or echo the name back, and findInSection searches one section by key substring.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class RemoteConfig {
    public static RemoteConfig instance;
    public static final String TAG = StringDecrypter.decryptString(new byte[]{}, 58);
    /**
     * Top-level entries, with both key and value cleaned by a pattern replacement before storing.
     */
    public HashMap<String, String> values = new HashMap<>();
    /**
     * Maps a top-level key to the prefixed entries that followed it; each inner map holds String
     * to String pairs.
     */
    public HashMap<String, HashMap> sections = new HashMap<>();
    /**
     * Set as soon as the decoded text is non-empty, even if no line parses into an entry.
     */
    public boolean loaded = false;

    public RemoteConfig(Context ctx) {
        Logger.logDebugTagged(TAG, StringDecoder.decodeString(new byte[]{}, 174) + buildFilePath(ChannelInfo.getChannelCode(ctx)));
        String target = buildFilePath(ChannelInfo.getChannelCode(ctx));
        String res = readFile(target, ctx);
        String content = new String(Base64Codec.decode(res));
        if (!TextUtils.isEmpty(content)) {
            this.loaded = true;
            // The text is turned back into bytes and wrapped in a reader so that BufferedReader
            // can split it into lines.
            BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content.getBytes(Charset.forName(StringDecrypter.decryptString(new byte[]{}, 122)))), Charset.forName(StringDecoder.decodeString(new byte[]{}, 23))));
            String prev = "";
            try {
                // The source is an in-memory byte array, so ready() stays true until its bytes are
                // used up.
                while (br.ready()) {
                    String line = br.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String[] keyVal = line.split(StringDecoder.decodeString(new byte[]{}, 44));
                        // A line whose trailing part is empty splits into fewer parts and is
                        // skipped like any other malformed line.
                        if (keyVal != null && keyVal.length == 2) {
                            // Matching lines after a key belong to that key's section.
                            if (!keyVal[0].startsWith(StringDecrypter.decryptString(new byte[]{}, 5)) || prev == "") {
                                // prev keeps the cleaned key, so later prefixed lines are filed
                                // under it; a repeated key overwrites its earlier value.
                                prev = keyVal[0].replaceAll(StringDecoder.decodeString(new byte[]{}, 66), "");
                                this.values.put(prev, keyVal[1].replaceAll(StringDecoder.decodeString(new byte[]{}, 46), ""));
                            } else {
                                // Section entries are stored exactly as written, without the
                                // cleaning applied to top-level ones.
                                HashMap<String, String> kValues = this.sections.containsKey(prev) ? this.sections.get(prev) : new HashMap<>();
                                kValues.put(keyVal[0], keyVal[1]);
                                // A new section map is registered only once; an existing one was
                                // already changed in place above.
                                if (!this.sections.containsKey(prev)) {
                                    this.sections.put(prev, kValues);
                                }
                            }
                        }
                    }
                }
                Logger.logDebugTagged(TAG, StringDecrypter.decryptString(new byte[]{}, 253) + this.values.size());
            } catch (IOException e) {
            }
        } else {
            Logger.logDebugTagged(TAG, StringDecrypter.decryptString(new byte[]{}, 111));
        }
    }

    /**
     * A null context yields an empty string without touching the assets.
     */
    public static String readFile(String path, Context context) {
        if (context == null) {
            return "";
        }
        return AssetUtils.readTextFile(context, path);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static RemoteConfig getInstance(Context ctx) {
        if (instance == null) {
            instance = new RemoteConfig(ctx);
        }
        return instance;
    }

    /**
     * A missing name is returned unchanged, so a caller cannot tell "not found" from a value equal
     * to its key.
     */
    public String getValue(String name) {
        if (this.values.containsKey(name)) {
            return this.values.get(name);
        }
        return name;
    }

    /**
     * Returns an empty string for blank arguments, an unknown section or no matching key; if
     * several keys contain keyToFind, HashMap iteration order decides which value wins.
     */
    public String findInSection(String sectionName, String keyToFind) {
        if (TextUtils.isEmpty(sectionName) || TextUtils.isEmpty(keyToFind)) {
            return "";
        }
        if (!this.sections.containsKey(sectionName)) {
            return "";
        }
        HashMap<String, String> values = this.sections.get(sectionName);
        for (String k : values.keySet()) {
            if (k.contains(keyToFind)) {
                return values.get(k);
            }
        }
        return "";
    }

    /**
     * With useExact this behaves like getValue. Otherwise it looks only at keys containing one
     * marker, and only when the name contains another. It splits both on their separators and
     * returns the first value, in hash order, whose first two parts equal the name's first two
     * parts.
     */
    public String resolveKey(String name, boolean useExact) {
        String message = StringDecoder.decodeString(new byte[]{}, 185) + name + StringDecoder.decodeString(new byte[]{}, 207) + useExact;
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 105), message);
        if (useExact) {
            return this.values.containsKey(name) ? this.values.get(name) : name;
        }
        for (String k : this.values.keySet()) {
            if (k.contains(StringDecoder.decodeString(new byte[]{}, 84)) && name.contains(StringDecrypter.decryptString(new byte[]{}, 168))) {
                String matchMessage = StringDecoder.decodeString(new byte[]{}, 181) + k;
                Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 182), matchMessage);
                String[] keySplitted = name.split(StringDecoder.decodeString(new byte[]{}, 70));
                String[] remoteKeySplitted = k.split(StringDecoder.decodeString(new byte[]{}, 195));
                if (keySplitted.length >= 2 && remoteKeySplitted.length >= 2 && keySplitted[0].equals(remoteKeySplitted[0]) && keySplitted[1].equals(remoteKeySplitted[1])) {
                    return this.values.get(k);
                }
            }
        }
        return name;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    // Splits the hash into two one-character directory levels and the rest.
    public final String buildFilePath(String siteUrl) {
        String hash = HashUtils.md5Hex(siteUrl);
        if (hash.length() < 3) {
            // md5Hex gives "" when the digest can't be had: there is no file to name then
            return hash;
        }
        // For a hash beginning "3f9a", the path is "3", a separator, "f", another separator, then
        // "9a" and the rest of the hash.
        return hash.substring(0, 1) + File.separator + hash.substring(1, 2) + File.separator + hash.substring(2);
    }
}
