/*
 * Finds the name of the current process and compares it with the app's package name, to tell the
 * main process from others and to build a per-process suffix. getProcessName tries
 * Application.getProcessName, then a reflective static call, then a scan of ActivityManager's
 * running processes, and caches the first non-empty answer in the instance. getProcessSuffix,
 * isMainProcess and appendProcessName all build on that name and on the cached package name. An
 * empty result is not cached, so later calls run the lookup chain again.
 */
package com.vivo.httpdns.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.vivo.httpdns.log.HttpDnsLogger;

public final class ProcessHelper {
    private static final String EMPTY_PROCESS = null;

    /**
     * Per-instance caches, where an empty string or 0 means not yet known.
     */
    private String packageNameCache = "";
    private String processNameCache = "";
    private int pidCache = 0;
    private final Object lock = new Object();
    private final Context context;

    public ProcessHelper(Context context) {
        this.context = context;
    }

    /**
     * Loads a class by name through Application's class loader without initializing it, then
     * invokes a static no-argument declared method on it. Only a non-empty String result is
     * accepted. Any failure is logged when logging is enabled and returns "".
     */
    private static String getProcessNameByReflection() {
        String className = StringDecrypter.decryptString(new byte[]{}, 179);
        Class<?> clz;
        try {
            clz = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 142), StringDecrypter.decryptString(new byte[]{}, 177), e);
            }
            return "";
        }
        String methodName = StringDecoder.decode(new byte[]{}, 29);
        try {
            Method currentProcessName = clz.getDeclaredMethod(methodName);
            currentProcessName.setAccessible(true);
            Object result = currentProcessName.invoke(null);
            String processName = "";
            if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                processName = (String) result;
            }
            return processName;
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 142), StringDecrypter.decryptString(new byte[]{}, 177), e);
            }
        }
        return "";
    }

    private static String getProcessNameFromApi() {
        // Application.getProcessName exists only from API 28, so older devices get "" at once.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 152), StringDecrypter.decryptString(new byte[]{}, 134), e);
                }
            }
        }
        return "";
    }

    /**
     * Returns "" for the main process. Otherwise it returns the text after the first separator
     * when that separator sits past index 0, or the whole process name when it does not. Example:
     * a process name of app, separator, push gives push. A process name of "" (every lookup
     * failed) also yields "", because indexOf returns -1.
     */
    public String getProcessSuffix() {
        String pkgName = getPackageName();
        String processName = getProcessName();
        if (pkgName.equals(processName)) {
            return "";
        }
        final int index = processName.indexOf(StringDecrypter.decryptString(new byte[]{}, 57));
        if (index > 0) {
            return processName.substring(index + 1);
        }
        return processName;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(packageNameCache)) {
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                packageNameCache = packageName;
            }
        }
        return packageNameCache;
    }

    public int getPid() {
        // The pid does not change during the life of the process, so the first value is kept.
        if (pidCache <= 0) {
            pidCache = android.os.Process.myPid();
        }
        return pidCache;
    }

    /**
     * The empty check outside the lock skips locking once a name is cached. Inside the lock the
     * three sources are tried in order, and only a non-empty result is stored.
     */
    public String getProcessName() {
        if (TextUtils.isEmpty(processNameCache)) {
            synchronized (lock) {
                String process = getProcessNameFromApi();
                if (TextUtils.isEmpty(process)) {
                    process = getProcessNameByReflection();
                }
                if (TextUtils.isEmpty(process)) {
                    process = getProcessNameFromActivityManager(context);
                }
                if (!TextUtils.isEmpty(process)) {
                    processNameCache = process;
                }
            }
        }
        return processNameCache;
    }

    /**
     * Returns false when the process name could not be found, because "" never equals a non-empty
     * package name.
     */
    public boolean isMainProcess() {
        return getPackageName().equals(getProcessName());
    }

    /**
     * The main process (empty suffix) gets one fixed ending. Other processes get their suffix
     * wrapped between two fixed strings.
     */
    public String appendProcessName(String result) {
        String suffix = getProcessSuffix();
        if (TextUtils.isEmpty(suffix)) {
            return result + StringDecrypter.decryptString(new byte[]{}, 195);
        }
        return result + StringDecrypter.decryptString(new byte[]{}, 87) + suffix + StringDecoder.decode(new byte[]{}, 126);
    }

    /**
     * Returns the name of the first running-process entry whose pid matches this process. It
     * returns "" for a null context, a missing service or list, no match, or any exception.
     */
    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(StringDecrypter.decryptString(new byte[]{}, 192));
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
                if (processInfoList != null) {
                    String processName = "";
                    for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                        if (appProcess.pid == pid) {
                            processName = appProcess.processName;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(processName)) {
                        return processName;
                    }
                }
            }
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 213), StringDecrypter.decryptString(new byte[]{}, 151), e);
            }
        }
        return "";
    }
}
