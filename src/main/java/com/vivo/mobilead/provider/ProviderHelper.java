/*
 * Wraps content provider access through the supplied context. queryValue reads a single string
 * from the first row at a URI chosen by type, and insertValues bulk-inserts rows at a URI chosen
 * by type. Some types append the package name to a decoded base URI. Unknown types return null or
 * false without calling the resolver, and provider errors are logged and returned as null or false
 * rather than thrown.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.mobilead.antifraud.codec.Logger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ProviderHelper {

    private Context context;

    public ProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * Types 0, 3 and 5 use fixed URIs, while 1, 2 and 4 append cpackage to their base; any other
     * type returns null right away.
     */
    public String queryValue(int type, String cpackage) {
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(StringDecrypter.decode(new byte[]{}, 242));
                break;
            case 1:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 23) + cpackage);
                break;
            case 2:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 212) + cpackage);
                break;
            case 3:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 192));
                break;
            case 4:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 38) + cpackage);
                break;
            case 5:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 107));
                break;
            default:
                break;
        }
        if (uri == null) {
            return null;
        }
        String sysConfigValue = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, from the column named by a decoded string; an empty
                // cursor leaves the result null.
                if (cursor.moveToNext()) {
                    sysConfigValue = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 209)));
                }
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 115));
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 202), StringDecrypter.decode(new byte[]{}, 63));
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return sysConfigValue;
    }

    /**
     * @return 插入数据库是否成功
     */
    public boolean insertValues(int type, String packageName, ContentValues[] sysConfigValue) {
        Uri uri = null;
        switch (type) {
            case 6:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 235) + packageName);
                break;
            case 7:
                uri = Uri.parse(StringDecrypter.decode(new byte[]{}, 77) + packageName);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int insertNum = context.getContentResolver().bulkInsert(uri, sysConfigValue);
            Logger.debug(StringDecrypter.decode(new byte[]{}, 91), StringDecrypter.decode(new byte[]{}, 90) + insertNum);
            // Success means the provider reported at least one inserted row, so a count of zero is
            // treated the same as an error.
            return insertNum != 0;
        } catch (Exception e) {
            Logger.error(StringDecrypter.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 140));
        }
        return false;
    }
}
