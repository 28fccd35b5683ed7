/*
 * Implements the crash SDK's client callbacks, mostly by writing debug logs of the values the SDK
 * passes in. When a log is generated, its type is also forwarded to the Umeng reporter.
 * onGetCallbackInfo reads three static fields of a class found by reflection: a list of file
 * paths, a UMCrashCallback and a Context. It then answers one of three info types from them: a
 * JSON list of the paths, the callback's text, or the result of a reflected static method. Every
 * failure or unmatched type yields null.
 */
package app.crash;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.util2.AdLog;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.analytics.umeng.UmengReporter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashCallback implements ICrashClient {
    @Override
    public void onCrashRestarting(boolean restarting) {
        AdLog.logDebugMessage(StringDecrypter.decrypt(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 52) + restarting);
    }

    @Override
    public void onAddCrashStats(String message, int count, int total) {
        AdLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 150), StringDecrypter.decrypt(new byte[]{}, 231) + message + StringDecoder.decode(new byte[]{}, 89) + count + StringDecoder.decode(new byte[]{}, 90) + total);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Hands back the given file unchanged, so no other file replaces it.
        return file;
    }

    @Override
    public void onClientProcessLogGenerated(String logType, File logPath, String callbackMsg) {
        // nothing
    }

    @Override
    public void onLogGenerated(File logPath, String logType) {
        AdLog.logDebugMessage(StringDecrypter.decrypt(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 217) + logType + StringDecrypter.decrypt(new byte[]{}, 244) + logPath.toString());
        // Only the log type goes to the reporter; the path appears only in the debug log above.
        UmengReporter.reportMessage(logType);
    }

    @Override
    public String onGetCallbackInfo(String infoType, boolean generateMsg) {
        // Any Throwable from the reflection or invocation below reaches the outer catch, and null
        // is returned.
        try {
            // the SDK's state is read via reflection
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 176));
            Field uploadFiles = targetClass.getDeclaredField(StringDecrypter.decrypt(new byte[]{}, 49));
            uploadFiles.setAccessible(true);
            // Fields are static, so they are read with get(null); if the list field holds null,
            // files.size() below throws, which the outer catch turns into null.
            ArrayList<String> files = (ArrayList<String>) uploadFiles.get(null);

            Field callback = targetClass.getDeclaredField(StringDecrypter.decrypt(new byte[]{}, 81));
            callback.setAccessible(true);
            UMCrashCallback umCrashCallback = (UMCrashCallback) callback.get(null);

            Field context = targetClass.getDeclaredField(StringDecrypter.decrypt(new byte[]{}, 85));
            context.setAccessible(true);
            Context logContext = (Context) context.get(null);

            // Logged before branching, so every call records the reflected state whatever infoType
            // is.
            AdLog.logDebugMessage(StringDecrypter.decrypt(new byte[]{}, 44), StringDecrypter.decrypt(new byte[]{}, 119) + files.size() + StringDecrypter.decrypt(new byte[]{}, 127) + umCrashCallback + StringDecoder.decode(new byte[]{}, 2) + logContext);

            // infoType is compared against three constants in turn; a value matching none skips
            // all branches and returns null.
            if (StringDecoder.decode(new byte[]{}, 13).equals(infoType)) {
                try {
                    // An empty list leaves this block without returning, so the method ends at the
                    // final return null.
                    if (files.size() > 0) {
                        JSONObject dataObject = new JSONObject();
                        dataObject.put(StringDecrypter.decrypt(new byte[]{}, 132), 0);
                        dataObject.put(StringDecoder.decode(new byte[]{}, 234), StringDecrypter.decrypt(new byte[]{}, 121));

                        JSONArray jsonArray = new JSONArray();

                        for (int i = 0; i < files.size(); i++) {
                            String pathName = files.get(i);
                            // Null entries are skipped, so the array can be shorter than the list:
                            // three paths with one null give two objects.
                            if (pathName != null) {
                                JSONObject object = new JSONObject();
                                object.put(StringDecoder.decode(new byte[]{}, 202), pathName);
                                jsonArray.put(object);
                            }
                        }

                        dataObject.put(StringDecrypter.decrypt(new byte[]{}, 225), jsonArray);

                        String result = dataObject.toString();
                        try {
                            Log.i(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 69) + result);
                        } catch (Throwable logError) {
                            // the result is returned even when logging fails
                        }
                        return result;
                    }
                } catch (Throwable jsonError) {
                    return null;
                }
            } else if (StringDecrypter.decrypt(new byte[]{}, 43).equals(infoType)) {
                // A null callback falls through to the final return null.
                if (umCrashCallback != null) {
                    String callbackInfo = umCrashCallback.onCallback();
                    if (callbackInfo == null) {
                        return null;
                    } else {
                        // The byte count comes from the trimmed text in the platform default
                        // charset, but the untrimmed text is passed to splitByByte. For example,
                        // 100 characters that each encode to 3 bytes measure 300 bytes, so they
                        // take the split path with the 256 limit.
                        if (callbackInfo.trim().getBytes().length > 256) {
                            return UMCrashUtils.splitByByte(callbackInfo, 256);
                        }
                        return callbackInfo;
                    }
                }
            } else {
                if (StringDecrypter.decrypt(new byte[]{}, 70).equals(infoType)) {
                    // Looks up a declared static method taking a Context; it is invoked with a
                    // null receiver and the reflected Context, and its return is cast to String.
                    Method launchInfo = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 23), Context.class);
                    launchInfo.setAccessible(true);
                    String launchInfoStr = (String) launchInfo.invoke(null, logContext);
                    AdLog.logDebugMessage(StringDecrypter.decrypt(new byte[]{}, 48), StringDecrypter.decrypt(new byte[]{}, 189) + launchInfoStr);
                    return launchInfoStr;
                }
            }
        } catch (Throwable throwable) {
            // The stack trace is printed and a tagged log written; execution then continues to
            // return null.
            throwable.printStackTrace();
            AdLog.logDebugTagged(StringDecrypter.decrypt(new byte[]{}, 244), StringDecrypter.decrypt(new byte[]{}, 227) + throwable);
        }
        return null;
    }
}
