/*
 * Forwards event IDs to a reporting SDK that is reached only through reflection, so the collector
 * has no compile-time dependency on it. init stores the Context. The first onEvent after that runs
 * a one-time setup, guarded by double-checked locking on the AtomicBoolean. Setup configures an
 * SDK object through setters, passes a value to a static method, and calls a static init. Each
 * event ID goes into a one-entry map, which builds an event object that is handed to a static
 * report method. The constructor and method lookups are cached in fields, and reflective failures
 * are logged instead of rethrown.
 */
package com.vivo.httpdns.collector;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class SdkReflectCollector extends BaseCollector {

    /**
     * Set by init and null until then; onEvent drops every event while it is null.
     */
    private Context context;
    /**
     * Serves as both the run-once flag and the lock object for setup. It is set after the first
     * attempt whether or not setup succeeded, so setup is never retried.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Argument for the first int setter in initSdk.
     */
    private static final int zeroValue = 0;

    private static final String emptyKey1 = null;
    private static final String emptyKey2 = null;
    private static final String emptyKey3 = null;
    private static final String emptyKey4 = null;
    private static final String emptyKey5 = null;
    private static final String emptyKey6 = null;
    private static final String emptyKey7 = null;

    /**
     * Looked up on the first event that reaches it and reused afterwards. If a lookup throws, the
     * field stays null and the next event tries again.
     */
    private Constructor<?> eventConstructor = null;
    private Method reportMethod = null;

    // Configures the reporting SDK through reflection; failures are only logged.
    private void initSdk() {
        try {
            // The class is resolved by name at runtime. If it is absent, a ClassNotFoundException
            // skips every step below and is handled by the catch at the end.
            Class<?> cls = Class.forName(StringDecrypter.decryptString(new byte[] {}, 115));
            // Class.newInstance needs an accessible no-argument constructor; otherwise the
            // InstantiationException or IllegalAccessException catch handles it.
            Object obj = cls.newInstance();

            // Four single-String setters run in sequence, each found by name, then made
            // accessible, then invoked. A missing one aborts the rest of setup.
            String method = StringDecoder.decode(new byte[] {}, 127);
            Method target = cls.getMethod(method, String.class);
            target.setAccessible(true);
            target.invoke(obj, StringDecrypter.decryptString(new byte[] {}, 79));
            method = StringDecrypter.decryptString(new byte[] {}, 235);
            target = cls.getMethod(method, String.class);
            target.setAccessible(true);
            target.invoke(obj, StringDecrypter.decryptString(new byte[] {}, 131));
            method = StringDecoder.decode(new byte[] {}, 213);
            target = cls.getMethod(method, String.class);
            target.setAccessible(true);
            target.invoke(obj, StringDecrypter.decryptString(new byte[] {}, 65));
            method = StringDecrypter.decryptString(new byte[] {}, 86);
            target = cls.getMethod(method, String.class);
            target.setAccessible(true);
            target.invoke(obj, StringDecrypter.decryptString(new byte[] {}, 166));
            // Two int setters follow, both given zero.
            method = StringDecrypter.decryptString(new byte[] {}, 238);
            target = cls.getMethod(method, int.class);
            target.setAccessible(true);
            target.invoke(obj, zeroValue);

            method = StringDecoder.decode(new byte[] {}, 9);
            target = cls.getMethod(method, int.class);
            target.setAccessible(true);
            target.invoke(obj, 0);

            // Unlike the other setters, this boolean setter is optional. A NoSuchMethodException
            // here is logged by the inner catch and setup continues.
            method = StringDecoder.decode(new byte[] {}, 79);
            try {
                target = cls.getMethod(method, boolean.class);
                target.setAccessible(true);
                target.invoke(obj, false);
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecrypter.decryptString(new byte[] {}, 56),
                        StringDecrypter.decryptString(new byte[] {}, 242));
                }
            } catch (NoSuchMethodException e1) {
                HttpDnsLogger.error(StringDecrypter.decryptString(new byte[] {}, 54),
                    StringDecrypter.decryptString(new byte[] {}, 176) + e1.getMessage());
            }

            // The result of a no-argument getter on the configured object becomes the second
            // argument of a static method on another class. That method's parameter type is
            // resolved by name before the call.
            method = StringDecoder.decode(new byte[] {}, 133);
            target = cls.getMethod(method);
            target.setAccessible(true);
            Object value = target.invoke(obj);
            Class<?> utilsCls = Class.forName(StringDecrypter.decryptString(new byte[] {}, 193));
            Class<?> valueClz = Class.forName(StringDecoder.decode(new byte[] {}, 206));
            method = StringDecoder.decode(new byte[] {}, 199);
            utilsCls.getMethod(method, String.class, valueClz)
                .invoke(null, StringDecoder.decode(new byte[] {}, 201), value);

            // Same name-resolution call as the fourth setter, but looked up on the static class
            // with a Context and two Strings. It runs after all configuration.
            method = StringDecrypter.decryptString(new byte[] {}, 86);
            Method initMethod = utilsCls.getMethod(method, Context.class, String.class, String.class);
            initMethod.invoke(null, context, StringDecoder.decode(new byte[] {}, 1),
                StringDecoder.decode(new byte[] {}, 221));

            // Reached only when every step above succeeded.
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[] {}, 8),
                    StringDecoder.decode(new byte[] {}, 192));
            }

        } catch (ClassNotFoundException e) {
            // Each catch ends setup at the failing step and logs the exception message.
            // RuntimeExceptions from invoke are not caught here and propagate to onEvent.
            HttpDnsLogger.error(StringDecoder.decode(new byte[] {}, 31),
                StringDecrypter.decryptString(new byte[] {}, 251) + e.getMessage());
        } catch (NoSuchMethodException e) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[] {}, 52),
                StringDecrypter.decryptString(new byte[] {}, 81) + e.getMessage());
        } catch (InvocationTargetException e) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[] {}, 49),
                StringDecoder.decode(new byte[] {}, 81) + e.getMessage());
        } catch (IllegalAccessException e) {
            HttpDnsLogger.error(StringDecrypter.decryptString(new byte[] {}, 216),
                StringDecoder.decode(new byte[] {}, 142) + e.getMessage());
        } catch (InstantiationException e) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[] {}, 52),
                StringDecoder.decode(new byte[] {}, 201) + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        // Only stores the context; setup is deferred to the first event.
        this.context = context;
    }

    @Override
    public void onEvent(String eventId) {
        // Events arriving before init supplies a context are dropped after a platform log line.
        if (context == null) {
            Log.i(StringDecoder.decode(new byte[] {}, 30),
                StringDecrypter.decryptString(new byte[] {}, 96));
            return;
        }
        // The fast path skips the lock once setup has been attempted; the second check inside the
        // lock stops two threads racing in from both running setup.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdk();
                    try {
                        // One more static call with a String argument. Any Throwable is caught, so
                        // a failure here still lets the flag be set below.
                        Class<?> utilsCz = Class.forName(StringDecoder.decode(new byte[] {}, 36));
                        String methodName = StringDecoder.decode(new byte[] {}, 106);
                        Method method = utilsCz.getMethod(methodName, String.class);
                        method.invoke(null, StringDecrypter.decryptString(new byte[] {}, 201));
                    } catch (Throwable th) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.error(StringDecoder.decode(new byte[] {}, 252),
                                StringDecoder.decode(new byte[] {}, 53) + th);
                        }
                    }
                    initialized.set(true);
                }
            }
        }
        // The event ID is the only entry in the map sent with the event.
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecrypter.decryptString(new byte[] {}, 37), eventId);
        try {
            if (eventConstructor == null) {
                Class<?> eventClz = Class.forName(StringDecoder.decode(new byte[] {}, 43));
                eventConstructor = eventClz.getConstructor(String.class, String.class, String.class, Map.class);
            }
            // Constructor arguments are a resolved name, two empty strings, and the params map.
            Object traceEvent = eventConstructor.newInstance(StringDecrypter.decryptString(new byte[] {}, 186), "", "", params);
            if (reportMethod == null) {
                // The report method's second parameter type is resolved by its own name lookup,
                // separate from the class used for the constructor.
                Class<?> reportClz = Class.forName(StringDecrypter.decryptString(new byte[] {}, 134));
                Class<?> eventClz = Class.forName(StringDecrypter.decryptString(new byte[] {}, 164));
                reportMethod = reportClz.getMethod(StringDecrypter.decryptString(new byte[] {}, 104), String.class,
                    eventClz);
            }
            // Null receiver, because the report method is static.
            reportMethod.invoke(null, StringDecrypter.decryptString(new byte[] {}, 119), traceEvent);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecrypter.decryptString(new byte[] {}, 132),
                    StringDecrypter.decryptString(new byte[] {}, 180) + eventId);
            }
        } catch (Exception e) {
            // A failed report is logged only when internal logging is on, so with logging off the
            // event is lost silently.
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[] {}, 251),
                    StringDecoder.decode(new byte[] {}, 220) + e);
            }
        }
    }
}
