package com.vivo.mobilead.antifraud.deviceinfo.identifier;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A vendor's source of the device identifier; the lookup may be cut short after a timeout. */
public abstract class IdentifierSource {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract String getIdentifier();

    /** The identifier, or "" when the lookup fails or takes longer than timeoutMs. */
    public String getIdentifierWithTimeout(long timeoutMs) {
        try {
            String identifier = EXECUTOR.submit(new Callable<String>() {
                @Override
                public String call() {
                    return getIdentifier();
                }
            }).get(timeoutMs, TimeUnit.MILLISECONDS);
            return identifier == null ? "" : identifier;
        } catch (Exception e) {
            return "";
        }
    }
}
