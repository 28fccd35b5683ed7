/*
 * Shows progress notifications for work keyed by a string tag, then updates, completes or cancels
 * them. showNotification hashes the tag into an int id, builds a layout-based or standard
 * notification, keeps that builder in a shared field, records tag to id and posts it.
 * updateProgress and markComplete then change the held builder or layout and repost it under the
 * tag's recorded id. markComplete also stores a File per tag for getFile, and cancelNotification
 * drops the tag's notification and both map entries.
 */
package app.push.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.download.receiver.FileActionReceiver;
import com.yx.kzhcr.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 进度通知
 */

public class PushNotifier {

    public Context context;
    /**
     * Each shown tag's notification id as a decimal string; updates and cancels find ids only
     * through this map.
     */
    public HashMap<String, String> tagToId;
    public NotificationManager notificationManager;
    public HashMap<String, File> tagToFile;
    /**
     * One builder shared by every tag; updates before any showNotification call return without
     * doing anything.
     */
    public NotificationCompat.Builder builder;
    public static PushNotifier instance;
    public int iconResId = R.drawable.ywz;
    /**
     * Set by each custom build and never cleared, so once set, later updates take the layout
     * branch.
     */
    public RemoteViews remoteViews;
    public Notification notification;

    /**
     * Creates one instance lazily from the first context passed; later calls ignore their
     * argument.
     */
    public static PushNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotifier(context);
        }
        return instance;
    }

    public PushNotifier(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecrypter.decryptString(new byte[]{}, 72));
        this.context = context;
        tagToId = new HashMap<>();
        tagToFile = new HashMap<>();
    }


    /**
     * Returns at once for a null or empty tag. pushType 2 builds a layout notification, 3 reposts
     * the held builder, and any other value builds a standard one.
     */
    public void showNotification(String title, String text, String tag, final int notificationStyle, int pushType) {
        if (TextUtils.isEmpty(tag))
            return;
        final int id = hashId(tag);
        final NotificationCompat.Builder builder;
        switch (pushType) {
            case 2:
                builder = buildCustomNotification(context, id, title, text, tag, iconResId, notificationStyle);
                this.builder = builder;
                break;
            case 3:
                // posts the held builder again; with none held yet, falls through to a new one
                if (this.builder != null) break;
            default:
                builder = buildDefaultNotification(context, id, title, text, tag, iconResId, notificationStyle);
                this.builder = builder;
                break;
        }
        // When case 3 reuses the held builder, the new title, text and style are not applied.
        notification = this.builder.build();
        // Cancelling first clears any tag already mapped to this id, and the put afterwards keeps
        // the new mapping; in the reverse order the new mapping would be deleted. Two tags with
        // the same hash displace each other.
        cancelById(id);
        tagToId.put(tag, String.valueOf(id));
        notificationManager.notify(id, notification);
    }


    /**
     * Fills the notification_style layout with icon, title and text; tapping broadcasts to
     * FileActionReceiver with style, id and path extras.
     */
    public final NotificationCompat.Builder buildCustomNotification(Context context, int id, String title, String text, String filePath, int smallIcon, int style) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.cy8, smallIcon);
        remoteViews.setTextViewText(R.id.cte, title);
        remoteViews.setTextViewText(R.id.aiz, text);
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 125));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 97), style);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 168), id);
        intent.putExtra(StringDecrypter.decryptString(new byte[]{}, 236), filePath);
        // Using id as the request code gives each notification its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(id));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//设置8.0的渠道
            // On Android 8.0 and up, each id gets its own silent, vibration-free channel at
            // minimum importance, named by the title.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title,
                    NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)//8.0以下
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * 默认
     */
    public final NotificationCompat.Builder buildDefaultNotification(Context context, int id, String title, String text, String filename, int smallIcon, int style) {
        // Same intent and channel as the custom build but with the standard view; setOnlyAlertOnce
        // keeps repeated progress reposts from alerting again.
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 186));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 113), style);
        intent.putExtra(StringDecrypter.decryptString(new byte[]{}, 18), id);
        intent.putExtra(StringDecrypter.decryptString(new byte[]{}, 205), filename);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(id));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//设置8.0的渠道
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(id), title,
                    NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(text);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)//8.0以下
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }


    /**
     * Treats progress as a value out of 100. With a layout, it shows bar iq5 and hides text aiz.
     * Otherwise, the content text becomes the value plus a decoded suffix, replaced by another
     * decoded text once progress reaches 100.
     */
    public void updateProgress(int progress, String tag) {
        if (notificationManager == null)
            return;
        if (builder == null)
            return;
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.iq5, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.aiz, View.GONE);
            remoteViews.setProgressBar(R.id.iq5, 100, progress, false);
        } else {
            builder.setContentText(progress + StringDecrypter.decryptString(new byte[]{}, 255));
            builder.setProgress(100, progress, false);
            if (progress >= 100)
                builder.setContentText(StringDecoder.decode(new byte[]{}, 214));
        }
        // An unmapped tag leaves the builder changed but posts nothing.
        String id = tagToId.get(tag);
        if (!TextUtils.isEmpty(id)) {
            notificationManager.notify(Integer.parseInt(id), builder.build());
        }

    }


    /**
     * Fills the bar and sets decoded texts, then reposts under the tag's id.
     */
    public void markComplete(File file, String tag) {
        if (notificationManager == null)
            return;
        if (builder == null)
            return;
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.iq5, View.GONE);
            remoteViews.setTextViewText(R.id.cte, StringDecoder.decode(new byte[]{}, 72));
            remoteViews.setViewVisibility(R.id.aiz, View.VISIBLE);
            remoteViews.setProgressBar(R.id.iq5, 100, 100, false);
        } else {
            builder.setContentText(StringDecoder.decode(new byte[]{}, 217));
            builder.setProgress(100, 100, false);
        }

        // Falls back to a decoded default id when the tag is null, empty or unmapped.
        String id = StringDecoder.decode(new byte[]{}, 133);
        if (tagToId != null && !TextUtils.isEmpty(tag)) {
            if (tagToId.containsKey(tag))
                id = tagToId.get(tag);
        }
        if (!TextUtils.isEmpty(id)) {
            notificationManager.notify(Integer.parseInt(id), builder.build());
        }
        // Recorded even if nothing was posted, so getFile still returns it.
        tagToFile.put(tag, file);
    }


    public void cancelNotification(String tag) {
        if (notificationManager == null)
            return;
        String id = tagToId.get(tag);
        if (!TextUtils.isEmpty(id)) {
            int notiId = Integer.parseInt(id);
            notificationManager.cancel(notiId);
            tagToId.remove(tag);
        }
        tagToFile.remove(tag);
    }

    /**
     * Shifts each unsigned byte into the hash, then XOR-folds any bits from 28 up back into low
     * bits and clears them, keeping the result below 2^28. For bytes 97 and 98, the hash is 97,
     * then 97 × 16 + 98 = 1650, with no fold.
     */
    public long hashBytes(byte[] bytes) {
        long hash = 0;
        for (byte b : bytes) {
            hash = (hash << 4) + (b & 255);
            long hash2 = (hash & -268435456);
            if (hash2 != 0L) {
                hash = hash ^ hash2 >> 24 ^ hash2;
            }

        }
        return hash;
    }

    public final int hashId(String filename) {
        // Uses the default charset; because the hash stays below 2^28, the int cast is never
        // negative and the & -1L changes nothing.
        return (int) (hashBytes(filename.getBytes()) & -1L);
    }

    /**
     * Also drops one tag entry whose stored id equals this id.
     */
    public void cancelById(int id) {
        if (notificationManager == null)
            return;
        notificationManager.cancel(id);
        tagToId.values().remove(String.valueOf(id));
    }

    public File getFile(String tag) {
        return tagToFile.get(tag);
    }
}
