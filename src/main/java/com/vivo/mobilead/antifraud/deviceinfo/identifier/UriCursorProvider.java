/*
 * Queries a content provider whose URI and column name come from StringDecrypter and StringDecoder
 * calls. It returns that column from the first row as the identifier, or an empty string when
 * there is no content resolver or the query returns no cursor.
 */
package com.vivo.mobilead.antifraud.deviceinfo.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class UriCursorProvider extends IdentifierSource {
    private Context context;

    public UriCursorProvider(Context paramContext) {
        this.context = paramContext;
    }

    // Reads the identifier from the first row of a content provider query.
    @Override
    public final String getIdentifier() {
        Uri parse = Uri.parse(StringDecrypter.decode(new byte[0], 115));
        ContentResolver contentResolver = this.context.getContentResolver();
        String identifier = "";
        if (contentResolver == null) {
            return identifier;
        }
        // Null projection, selection and sort order ask the provider for all of its columns and
        // rows in its default order.
        Cursor query = contentResolver.query(parse, null, null, null, null);
        if (query != null) {
            // A cursor starts before its first row, so one moveToNext lands on the first row and
            // any later rows are ignored.
            query.moveToNext();
            identifier = query.getString(query.getColumnIndex(StringDecoder.decode(new byte[0], 14)));
            // The cursor is closed only on this normal path; an exception from getString
            // propagates to the caller.
            query.close();
        }
        return identifier;
    }
}
