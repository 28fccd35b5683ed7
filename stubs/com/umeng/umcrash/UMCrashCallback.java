package com.umeng.umcrash;

/**
 * Stand-in for Umeng APM's crash callback (com.umeng.umsdk:apm): gives extra text for a crash
 * report. Only the member the app calls.
 */
public interface UMCrashCallback {
    String onCallback();
}
