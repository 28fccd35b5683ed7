/*
 * Stand-in for the channel library's reader that asks its channel server, which can't be had: the
 * answer is that there is no channel ("").
 */
package com.vivounion.ic.channelreader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.unionsdk.open.ChannelInfoCallback;

public class NetChannelReader {

    public static void getChannelInfo(Context context, String packageName, final ChannelInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onReadResult("");
            }
        });
    }
}
