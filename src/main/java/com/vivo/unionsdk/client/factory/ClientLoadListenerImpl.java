/*
 * Receives the client produced by ClientLoader and finishes the second half of SDK start-up.
 * onClientReady stores the client on the shared SdkClientManager, records how long loading took in
 * the StabilityRecord captured by the constructor, and reports that record. It then posts a
 * UiRunnable to the main thread, which calls SdkClientManager.initClient with an
 * InitFinishCallback. That callback goes on to time the remaining initialisation into the same
 * record.
 */
package com.vivo.unionsdk.client.factory;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.StringDecoder;

/**
 * Holds the arguments of one initialize call, so the asynchronous load callback can later rerun
 * initClient with the same context, appId and config.
 */
public class ClientLoadListenerImpl implements ClientLoader.ClientCallback {
    final SdkClientManager outer;
    private final ClientLoader listener;

    public ClientLoadListenerImpl(SdkClientManager outer, ClientLoader listener, StabilityRecord stabilityRecord, long initStart, Context context, String appId, VivoConfigInfo configInfo) {
        this.outer = outer;
        this.listener = listener;
        this.record = stabilityRecord;
        this.startTimeMs = initStart;
        this.context = context;
        this.appId = appId;
        this.config = configInfo;
    }

    @Override
    public void onClientReady(final ISdkClient client, int loadType) {
        LOG.d(StringDecoder.decode(new byte[]{}, 99),
                StringDecoder.decode(new byte[]{}, 192) + client.getClass().getClassLoader());

        // sdkClient is the instance passed to this callback, while loadedClient comes from the
        // loader's getClient. initClient hands loadedClient to the dispatcher, and the proxy and
        // getClientClassLoader read sdkClient.
        SdkClientManager.setSdkClient(outer, client);
        SdkClientManager.setLoadedClient(outer, listener.getClient());
        // startTimeMs was taken in initialize before loadClient started, so clientLoadMs covers
        // the whole load, including any background work.
        record.clientLoadMs = System.currentTimeMillis() - startTimeMs;
        // Taken before the report, so the reporting time and the main-thread hop both count toward
        // initFinishMs.
        long initFinishStart = System.currentTimeMillis();
        StabilityReporter.report(context, loadType, record);

        // 切到主线程继续初始化
        InitFinishCallback callback = new InitFinishCallback(this, initFinishStart);
        ThreadUtils.runOnUiThread(new UiRunnable(this, callback));
    }

    final Context context;
    final String appId;
    final VivoConfigInfo config;
    final StabilityRecord record;
    final long startTimeMs;


    private static class UiRunnable implements Runnable {
        private final ClientLoadListenerImpl outer;
        private final InitFinishCallback callback;

        public UiRunnable(ClientLoadListenerImpl outer, InitFinishCallback callback) {
            this.outer = outer;
            this.callback = callback;
        }

        final public void run() {
            // Uses the four-argument initClient, so the dispatcher's completion reaches
            // InitFinishCallback rather than the logging-only default.
            outer.outer.initClient(outer.context, outer.appId, outer.config, callback);
        }
    }
}
