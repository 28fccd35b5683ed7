/*
 * Reports whether any class named in a shared static list can be loaded, logging each lookup
 * failure's message at debug level; isAvailable simply delegates to that search.
 */
package app.check;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import app.util2.AdLog;
import app.crypto.StringDecrypter;

public final class ClassChecker {
    public static final ClassChecker INSTANCE = new ClassChecker();
    public static final ArrayList<String> classNames = CollectionsKt.arrayListOf(new String[]{});

    public final boolean isAvailable() {
        return hasAnyClass();
    }

    public final boolean hasAnyClass() {
        // Stops at the first name Class.forName resolves; with an empty list the loop never runs
        // and false is returned.
        for (String className : classNames) {
            try {
                Class.forName(className);
                return true;
            } catch (ClassNotFoundException e) {
                String message = e.getMessage();
                if (message != null) {
                    INSTANCE.logMessage(StringDecrypter.decrypt(new byte[]{}, 87) + message);
                }
            }
        }
        return false;
    }

    public final void logMessage(String message) {
        AdLog.logDebug(StringDecrypter.decrypt(new byte[]{}, 94), message);
    }
}
