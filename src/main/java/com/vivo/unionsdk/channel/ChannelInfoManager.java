/*
 * Holds the app's channel as a process-wide singleton and answers registered callbacks with it.
 * initialize takes a cached value from ChannelPrefs or starts an APK read, and onReadResult
 * stores, persists and sends the first accepted result. Once a channel is loaded, pending
 * callbacks are answered after a server lookup through ChannelInfoRequest, and notifyCallbacks
 * delivers the answer on the main thread and then empties the list. initialize must run before
 * loadChannelInfo or any lookup, since both need appContext.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientInfo;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 渠道信息管理器
 * 负责管理渠道信息的获取、缓存和分发
 */
public class ChannelInfoManager implements ChannelInfoCallback {

    /**
     * Set only by initialize; loadChannelInfo returns early while it is null.
     */
    private Context appContext;
    private String channelInfo;

    /**
     * channelLoaded makes onReadResult accept one result per load cycle; loadingInProgress keeps a
     * second network read from starting while one is pending.
     */
    private AtomicBoolean channelLoaded = new AtomicBoolean(false);
    private AtomicBoolean loadingInProgress = new AtomicBoolean(false);
    /**
     * 0 means unknown or a failed lookup, 1 means the server reported a channel, 2 means the
     * lookup succeeded without one; value 1 is also persisted and restored by initialize.
     */
    private int readStatus = 0;
    private String fallbackChannel = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Vector synchronizes each add, get and clear; the list is filled by addCallback and emptied
     * after each delivery in notifyCallbacks.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();

    /**
     * The singleton is created when this holder class is first initialized, which the class loader
     * does once.
     */
    public static class InstanceHolder {
        private static final ChannelInfoManager instance = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return instance;
        }
    }

    private ChannelInfoManager() {
    }

    /**
     * 获取单例实例
     */
    public static ChannelInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取渠道信息
     */
    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * 异步加载渠道信息
     */
    public void loadChannelInfo() {
        // A channel already in memory means nothing needs reloading, and a null appContext means
        // initialize has not run.
        if (TextUtils.isEmpty(channelInfo) == false) {
            return;
        }
        if (appContext == null) {
            return;
        }
        if (loadingInProgress.get()) {
            return;
        }

        // Clearing channelLoaded lets onReadResult accept the network result; this object is
        // passed as the ChannelInfoCallback, so the result arrives through onReadResult.
        channelLoaded.set(false);
        loadingInProgress.set(true);

        NetChannelReader.getChannelInfo(appContext, appContext.getPackageName(), this);
    }

    /**
     * 初始化渠道信息管理器
     *
     * @param context 上下文
     */
    public void initialize(Context context) {
        // The application context is kept so the long-lived singleton holds no shorter-lived
        // context. A stored channel skips the APK read and restores the saved readStatus.
        appContext = context.getApplicationContext();
        channelInfo = ChannelPrefs.getInstance(appContext).getChannel();

        if (TextUtils.isEmpty(channelInfo)) {
            ChannelInfoLoader.readChannelAsync(appContext, this);
        } else {
            LOG.d(StringDecrypter.decryptString(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 255));
            channelLoaded.set(true);
            readStatus = ChannelPrefs.getInstance(appContext).getReadStatus();
        }
    }

    /**
     * 添加回调
     * 如果渠道信息已加载，则开始分发
     *
     * @param callback 回调接口
     */
    public void addCallback(final ChannelInfoCallback callback) {
        // The callback is always queued; if no channel is loaded yet it waits until onReadResult
        // starts a lookup. With readStatus 1 the held channel is delivered without another server
        // request.
        callbacks.add(callback);

        if (channelLoaded.get()) {
            if (readStatus == 1) {
                notifyCallbacks(fallbackChannel);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecrypter.decryptString(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 252));
        }
    }

    /**
     * 向服务端发送渠道信息
     */
    private void sendChannelInfo() {
        // Only a non-empty channel is sent, and never when DynamicClientInfo reports a dynamic
        // client.
        if (TextUtils.isEmpty(channelInfo) == false
                && DynamicClientInfo.getInstance().isDynamicClient() == false) {
            SendChannelInfoCommand sendChannelInfoCommand = new SendChannelInfoCommand();
            sendChannelInfoCommand.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(appContext.getPackageName(), sendChannelInfoCommand);
            LOG.d(StringDecrypter.decryptString(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 82) + channelInfo);
        }
    }

    /**
     * 通知所有回调
     *
     * @param channel 渠道号
     */
    private void notifyCallbacks(final String channel) {
        // Nothing is posted when no callback is waiting.
        if (callbacks.size() == 0) {
            return;
        }
        
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null becomes an empty string, and readStatus is read at run time: with
                // readStatus 1 and channel null, every callback receives channelInfo instead.
                String currentChannel = channel;
                if (currentChannel == null) {
                    currentChannel = "";
                }
                
                if (readStatus == 1) {
                    currentChannel = channelInfo;
                }
                
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(currentChannel);
                }
                // Each callback is answered once and removed, so a later addCallback starts a
                // fresh delivery.
                callbacks.clear();
                
                LOG.d(StringDecrypter.decryptString(new byte[]{}, 231), StringDecrypter.decryptString(new byte[]{}, 174) + currentChannel);
            }
        });
    }

    /**
     * 渠道读取结果回调
     *
     * @param channel 渠道号
     */
    @Override
    public void onReadResult(String channel) {
        // Cleared first so a later loadChannelInfo can retry even if this result is discarded.
        loadingInProgress.set(false);
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 133) + callbacks.size());

        // A result arriving after one was accepted is dropped; an empty string still counts as a
        // result, so an empty channel ends the cycle until loadChannelInfo resets the flag.
        if (channelLoaded.get()) {
            LOG.d(StringDecoder.decode(new byte[]{}, 228), StringDecrypter.decryptString(new byte[]{}, 251));
            return;
        }

        channelLoaded.set(true);
        channelInfo = channel;
        // Persisting lets the next initialize skip the APK read whenever the saved value is
        // non-empty.
        ChannelPrefs.getInstance(appContext).saveChannel(channel);
        sendChannelInfo();

        // Callbacks added before loading finished get their lookup now.
        if (callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    /**
     * 渠道请求结果回调接口
     */
    public interface ResultCallback {
        void onResult(int status, String channel);
    }

    /**
     * 请求渠道信息
     */
    private void requestChannelInfo() {
        // With no channel to look up, waiting callbacks receive an empty string.
        if (TextUtils.isEmpty(channelInfo)) {
            notifyCallbacks(null);
            return;
        }

        ChannelInfoRequest.fetchChannelInfo(appContext.getPackageName(),
                channelInfo, new ResultCallback() {
                    @Override
                    public void onResult(int status, String channel) {
                        // Status 1 sets readStatus 1 and persists it, 0 sets 2, and -1, -2 or any
                        // other value sets 0 and reports the status as a stat event.
                        switch (status) {
                            case 0:
                                readStatus = 2;
                                break;
                            case 1:
                                readStatus = 1;
                                ChannelPrefs.getInstance(appContext)
                                    .setReadStatus(1);
                                break;
                            default:
                                readStatus = 0;
                                StatReporter.reportEvent(appContext, StringDecoder.decode(new byte[]{}, 238), new String[]{String.valueOf(status)});
                                break;
                        }

                        notifyCallbacks(channel);
                    }
                });
    }
}
