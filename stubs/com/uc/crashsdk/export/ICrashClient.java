package com.uc.crashsdk.export;

import java.io.File;

/**
 * Stand-in for the crash SDK's client callback (com.umeng.umsdk:apm, com.uc.crashsdk): the app
 * implements it to be told of crash logs. Only the members the app implements.
 */
public interface ICrashClient {
    void onCrashRestarting(boolean restarting);

    void onAddCrashStats(String processName, int key, int count);

    File onBeforeUploadLog(File file);

    void onClientProcessLogGenerated(String logType, File logFile, String message);

    void onLogGenerated(File logFile, String logType);

    String onGetCallbackInfo(String category, boolean isCrash);
}
