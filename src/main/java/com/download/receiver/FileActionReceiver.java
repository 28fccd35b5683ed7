package com.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.crypto.StringDecrypter;
import app.push.notify.PushNotifier;
import app.util2.FileUtils2;

/**
 * Taps on a download notification: once the download is complete, hands its file to the installer
 * and clears the notification. The two notification styles put the download's tag under different keys.
 */
public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = intent.getStringExtra(StringDecrypter.decryptString(new byte[]{}, 236));
        if (tag == null) {
            tag = intent.getStringExtra(StringDecrypter.decryptString(new byte[]{}, 205));
        }
        if (tag == null) {
            return;
        }
        PushNotifier notifier = PushNotifier.getInstance(context);
        File file = notifier.getFile(tag);
        if (file != null && file.exists()) {
            FileUtils2.installApk(context, file);
            notifier.cancelNotification(tag);
        }
    }
}
