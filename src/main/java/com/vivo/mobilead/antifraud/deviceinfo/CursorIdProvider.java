/*
 * Queries a content provider at a decoded URI and returns the string in a decoded column of the
 * first row. It returns "" when the query gives no cursor, the column is absent, or any Throwable
 * is raised.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import com.vivo.mobilead.antifraud.deviceinfo.identifier.IdentifierSource;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class CursorIdProvider
        extends IdentifierSource {
    private Context context;

    public CursorIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        String identifier = "";
        try {
            Uri uri = Uri.parse(StringDecrypter.decryptString(new byte[]{}, 132));
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, new String[]{}, null);
            if (cursor != null) {
                // On an empty cursor the later getString throws, and the catch turns that into "".
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(StringDecoder.decodeString(new byte[]{}, 169));
                // getColumnIndex returns -1 for an unknown column, which leaves identifier as "".
                if (index >= 0) {
                    identifier = cursor.getString(index);
                }
                cursor.close();
            }
            return identifier;
        } catch (Throwable th) {
            return "";
        }
    }
}
