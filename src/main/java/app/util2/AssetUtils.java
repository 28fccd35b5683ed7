/*
 * Checks whether a named entry exists among the app's bundled assets and reads asset contents as
 * text. readAssetText calls assetExists first, and only opens and decodes the file when that check
 * passes; readTextFile is the same call with its arguments swapped. assetExists lists either the
 * asset's parent directory or the asset root and compares names exactly. listFiles reads every
 * entry of one asset directory through readStream, which drains a stream in chunks and decodes it
 * as UTF-8. Failures are printed and become false, an empty string or a partial list rather than
 * exceptions.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.registry.SingletonRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Asset文件工具类
 */

public class AssetUtils extends SingletonRegistry {
    //判断Asset文件是否存在
    public static boolean assetExists(String asset, Context context) {
        // Null or empty names are rejected before the asset manager is touched.
        if (TextUtils.isEmpty(asset)) {
            return false;
        }
        AssetManager assetManager = context.getAssets();
        try {
            // Position of the last occurrence of a decoded separator. Only a position above 0
            // counts as a directory part, so a name that starts with the separator or lacks one
            // falls through to the root listing below.
            int len = asset.lastIndexOf(StringDecrypter.decryptString(new byte[]{
                         }, 229));
            if (len > 0) {
                // basePath is the text before the last occurrence of the decoded string here.
                // tailPath starts one character after the last occurrence of the string below, so
                // the split treats the separator as a single character.
                String basePath = asset.substring(0,
                    asset.lastIndexOf(StringDecoder.decodeString(new byte[]{
                              67 }, 108)));
                String tailPath = asset.substring(asset.lastIndexOf(StringDecrypter.decryptString(new byte[]{
                         }, 50)) + 1, asset.length());
                // Only the immediate children of the parent directory are listed, and a match
                // needs exact, case-sensitive equality with tailPath.
                String[] assets = assetManager.list(basePath);
                if (assets != null) {
                    for (String asset1 : assets) {
                        if (asset1.equals(tailPath)) {
                            return true;
                        }
                    }
                }
                // Any name with a directory part ends here, so the root listing below is never
                // consulted for it.
                return false;
            }
            // Names without a directory part are looked up among the entries of the asset root.
            String[] assets = assetManager.list("");
            if (assets != null) {
                for (String asset1 : assets) {
                    if (asset1.equals(asset)) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            // An IOException from listing is printed and the method reports false.
            e.printStackTrace();
        }
        return false;
    }

    //读取Asset文件内容
    public static String readAssetText(String assetName, Context context) {
        // Existence is checked first, so a missing asset returns an empty string without ever
        // calling open.
        if (assetExists(assetName, context)) {
            StringBuilder assetInfoBuilder = new StringBuilder();
            try {
                InputStream is = context.getAssets().open(assetName);
                // The buffer is sized from available() and filled by one read call, so the text is
                // whatever that single read delivers.
                int len = is.available();
                byte[] buffer = new byte[len];
                is.read(buffer);
                is.close();
                String assetInfoText;
                // On KITKAT and later the bytes are decoded as UTF-8; older releases look the
                // charset up by a decoded name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    assetInfoText = new String(buffer, StandardCharsets.UTF_8);
                } else {
                    assetInfoText =
                            new String(buffer, Charset.forName(StringDecrypter.decryptString(
                                new byte[]{
                                        }, 92)));
                }
                assetInfoBuilder.append(assetInfoText);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening or reading failed, the builder is still empty, so the caller gets an
            // empty string, the same as for a missing asset.
            return assetInfoBuilder.toString();
        }
        return "";
    }

    /**
     * Same result as readAssetText; only the parameter order differs.
     */
    public static String readTextFile(Context context, String assetName) {
        return readAssetText(assetName, context);
    }

    //读取Asset目录下每个文件的内容
    public static List<String> listFiles(Context context, String dir) {
        List<String> texts = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(dir);
            if (names != null) {
                for (String name : names) {
                    // Each entry name is joined to dir with a slash and read fully, and the texts
                    // keep the order that list() returned.
                    texts.add(readStream(context.getAssets().open(dir + "/" + name)));
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop, and the texts already read are returned, so the list can
            // be shorter than the directory.
            e.printStackTrace();
        }
        return texts;
    }

    private static String readStream(InputStream is) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns 0 or -1. For example, a 10000-byte file arrives as chunks of at
        // most 4096 bytes, which are concatenated before one UTF-8 decode, so a multi-byte
        // character split across chunks stays intact.
        for (int n; (n = is.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        is.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
