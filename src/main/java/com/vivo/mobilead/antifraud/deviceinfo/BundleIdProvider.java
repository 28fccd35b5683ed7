/*
 * Reads a device identifier string from a content provider. The URI, method name and Bundle keys
 * are produced at run time by StringDecrypter and StringDecoder. getIdentifier calls the provider
 * method and reads a status int from the returned Bundle. It returns the stored string only when
 * that status is 0. In every other case, and on any exception, it returns the empty string.
 */
package com.vivo.mobilead.antifraud.deviceinfo;

import com.vivo.mobilead.antifraud.deviceinfo.identifier.IdentifierSource;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class BundleIdProvider
        extends IdentifierSource {
    private final Context context;

    public BundleIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        String identifier = "";
        Uri uri = Uri.parse(StringDecrypter.decryptString(new byte[]{}, 109));
        int resultCode = -1;
        try {
            Bundle bundle;
            // Above API 17 the call goes through an acquired ContentProviderClient, which is let
            // go afterwards. Otherwise ContentResolver.call is used directly.
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient contentProviderClient = this.context.getContentResolver().acquireContentProviderClient(uri);
                bundle = null;
                // A null client means no provider answers the URI, so bundle stays null and the
                // method returns "".
                if (contentProviderClient != null) {
                    bundle = contentProviderClient.call(StringDecrypter.decryptString(new byte[]{}, 65), null, null);
                    // close() is only available from API 24 on
                    if (Build.VERSION.SDK_INT >= 24) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(uri, StringDecoder.decodeString(new byte[]{}, 228), null, null);
            }
            if (bundle != null) {
                // A missing status key yields the default -1, which counts as failure like any
                // nonzero value.
                resultCode = bundle.getInt(StringDecrypter.decryptString(new byte[]{}, 231), -1);
            }
            if (resultCode == 0) {
                // bundle is non-null here, because resultCode can only become 0 after being read
                // from it. getString can still return null if the key is absent.
                return bundle.getString(StringDecrypter.decryptString(new byte[]{}, 124));
            }
            return identifier;
        } catch (Exception e) {
            return identifier;
        }
    }
}
