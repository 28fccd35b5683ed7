/*
 * Reads the app's channel from its own installed APK on a worker thread and hands it to a
 * callback. readChannelAsync takes the package name from the context and queues a ReadChannelTask.
 * The task finds the APK path through PackageManager, asks ChannelReaderUtil which reader mode
 * applies, and reads with the matching reader. A non-null callback receives the channel string on
 * success, or an empty string when the read is judged failed or an exception is thrown.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.session.StartupManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 渠道信息加载器
 * 负责从APK文件中读取渠道信息
 */
public class ChannelInfoLoader {

    /**
     * 异步读取渠道信息
     *
     * @param context  Context
     * @param callback 渠道读取结果回调
     */
    public static void readChannelAsync(Context context, ChannelInfoCallback callback) {
        // The package name comes from the caller's context, so the task reads the APK of the app
        // that is running this code.
        ThreadUtils.runOnWorkerThread(new ReadChannelTask(context, context.getPackageName(), callback));
    }

    /**
     * 异步读取渠道任务
     */
    public static class ReadChannelTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ReadChannelTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is nowhere to deliver the result, so no file is read at
            // all.
            if (callback == null) {
                return;
            }

            try {
                PackageManager pkgManager = context.getPackageManager();
                ApplicationInfo appInfo = pkgManager.getApplicationInfo(packageName, 0);
                // sourceDir is the path of the installed base APK, which is the file the channel
                // readers parse.
                File sourceDir = new File(appInfo.sourceDir);
                
                // Mode 1 selects the V1 reader and mode 2 the V2 reader for the final result; any
                // other mode keeps the generic ChannelReaderUtil result read just below.
                int readMode = ChannelReaderUtil.getMode(sourceDir, packageName);
                ChannalInfo result = ChannelReaderUtil.readChannel(sourceDir, packageName);
                if (readMode == 1) {
                    result = V1ChannelReader.readChannel(sourceDir, packageName);
                } else if (readMode == 2) {
                    result = V2ChannelReader.readChannl(sourceDir, packageName);
                }
                
                // A result that is not right counts as an error only while StartupManager reports
                // enabled; otherwise getChannel is used below even when isRight is false.
                final boolean hasError = !result.isRight()
                        && StartupManager.getInstance().isEnabled();
                
                if (hasError) {
                    // The logged details differ by whether the reader captured an exception, but
                    // either way the callback gets an empty string and nothing further runs.
                    if (result.mException != null) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 44), result.mException);
                    } else {
                        LOG.i(StringDecrypter.decryptString(new byte[]{}, 238), StringDecrypter.decryptString(new byte[]{}, 188));
                    }
                    callback.onReadResult("");
                    return;
                }
                
                String channel = result.getChannel();
                LOG.i(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 254) + channel);
                callback.onReadResult(channel);
            } catch (Exception e) {
                // Any failure here, such as a package lookup failure or a reader throwing, also
                // reports an empty channel, so the waiting caller still gets an answer.
                LOG.e(StringDecrypter.decryptString(new byte[]{}, 14), StringDecrypter.decryptString(new byte[]{}, 228), e);
                callback.onReadResult("");
            }
        }
    }
}
