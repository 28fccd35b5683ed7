/*
 * Finds the name of the current process and checks whether it equals the package name.
 * getProcessName tries three sources in turn, moving on only when the previous one returned an
 * empty string. The sources are a reflective static method on a class named by a decoded string, a
 * file read by path, and the ActivityManager list of running processes matched by pid.
 * isMainProcess builds on that chain. The reflective and file sources catch any Throwable and
 * return an empty string.
 */
package app.util2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils {
    public static String getProcessNameFromManager(Context context) {
        int currentProcessId = android.os.Process.myPid();
        ActivityManager manager =
                (ActivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{
                         }, 3));
        // A null service or process list, or no entry with this pid, yields an empty string.
        if (manager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
        if (processInfoList == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == currentProcessId) {
                return processInfo.processName;
            }
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        final String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // Requires both a name match and a non-empty name, so a process whose name could not be
        // found counts as not main.
        return packageName.equals(processName) && processName.length() > 0;
    }

    public static String getProcessNameReflect(Context context) {
        // The class is loaded without initialization through Application's class loader. A method
        // found by a decoded name is then invoked with a null target, so it must be static and
        // take no arguments.
        final String className = StringDecoder.decodeString(new byte[]{
                  }, 44);
        try {
            Class<?> activityThread =
                    Class.forName(className, false, Application.class.getClassLoader());
            Method currentProcessNameMethod =
                    activityThread.getDeclaredMethod(StringDecrypter.decryptString(new byte[]{
                             }, 139));
            currentProcessNameMethod.setAccessible(true);
            Object result = currentProcessNameMethod.invoke(null);
            // A non-String result, including null, falls through to the empty string.
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getProcessName(Context context) {
        // Each fallback runs only if the previous source returned an empty string. For example, if
        // reflection fails but the file yields bytes, the ActivityManager is never queried.
        String processName = getProcessNameReflect(context);
        if (processName.isEmpty()) {
            processName = getProcessNameFromProc();
            if (processName.isEmpty()) {
                processName = getProcessNameFromManager(context);
            }
        }
        return processName;
    }

    public static String getProcessNameFromProc() {
        final String cmdLine = StringDecoder.decodeString(new byte[]{
                  }, 149);
        FileInputStream canonicalFile = null;
        try {
            // The file path is a decoded string. If opening fails, the stream is still null, so
            // the close attempt does nothing and an empty string is returned.
            canonicalFile = new FileInputStream(cmdLine);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            try {
                if (canonicalFile != null) {
                    canonicalFile.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return "";
        }
        // 最多读取 256 字节，遇到 0 结束
        byte[] buffer = new byte[256];
        int len = 0;
        int b;
        try {
            // Copies bytes until the first 0, end of file or 256 bytes, so a longer name is cut at
            // 256 bytes.
            while ((b = canonicalFile.read()) > 0 && len < buffer.length) {
                buffer[len] = (byte) b;
                len++;
            }
            if (len > 0) {
                // The collected bytes are decoded with a charset named by a decoded string.
                return new String(buffer, 0, len, StringDecrypter.decryptString(new byte[]{
                         }, 118));
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        } finally {
            try {
                // Runs on every path once the file is open, including the successful return above.
                canonicalFile.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Reached when the first byte is 0 or end of file, or when reading threw.
        return "";
    }
}
