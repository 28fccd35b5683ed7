/*
 * Gets an identifier through reflection: it loads a class by name at run time, creates an instance
 * with the no-argument constructor, and invokes a method that takes a single Context. A failure to
 * load, construct, find or invoke the method yields an empty string.
 */
package com.vivo.mobilead.antifraud.deviceinfo.identifier;

import android.content.Context;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class ReflectionIdProvider extends IdentifierSource {
    private Context context;

    public ReflectionIdProvider(Context paramContext) {
        this.context = paramContext;
    }

    // Loads a class by name and invokes its identifier method with the context.
    @Override
    public final String getIdentifier() {
        Class clsType;
        Object objNewInstance;
        try {
            clsType = Class.forName(StringDecoder.decode(new byte[0], 41));
            objNewInstance = clsType.newInstance();
        } catch (Exception e) {
            return "";
        }
        String methodName = StringDecrypter.decode(new byte[0], 179);
        try {
            // The cast expects the method to return a String. Any other return type throws
            // ClassCastException, which the catch turns into an empty string.
            return (String) clsType.getMethod(methodName, new Class[]{Context.class}).invoke(objNewInstance, new Object[]{this.context});
        } catch (Exception e) {
            return "";
        }
    }
}
