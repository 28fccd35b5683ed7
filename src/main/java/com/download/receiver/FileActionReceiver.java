package com.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.crypto.StringDecrypter;
import app.push.notify.PushNotifier;
import app.util2.FileUtils2;

/**
 * Taps on a download notification (PushNotifier, extras keyed by the download's tag): hands the downloaded file to the installer once it is
 * there. The extras are read under the names PushNotifier puts them (custom and default notification).
 */
public class FileActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra(StringDecrypter.decryptString(new byte[]{}, 236));
        if (path == null) {
            path = intent.getStringExtra(StringDecrypter.decryptString(new byte[]{}, 205));
        }
        File file = path == null ? null : PushNotifier.getInstance(context).getFile(path);
        if (file == null && path != null) {
            file = new File(path);
        }
        if (file != null && file.isFile()) {
            PushNotifier.getInstance(context).cancelNotification(path);
            FileUtils2.installApk(context, file);
        }
    }
}
