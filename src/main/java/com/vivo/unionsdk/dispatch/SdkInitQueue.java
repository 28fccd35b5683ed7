/*
 * Holds API calls made before the SDK client exists in a bounded queue, and replays them in FIFO
 * order on the UI thread once init supplies a client. init stores the client, posts initSdk to the
 * UI thread, and then dispatches. enqueue offers a call and dispatches. dispatch does nothing
 * while the queue is empty or no client is set, so early calls wait until init runs.
 */
package com.vivo.unionsdk.dispatch;

import android.content.Context;

import com.vivo.unionsdk.client.factory.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/***
 * 在所有api调用前，必须先执行SDK初始化，在此之前产生的api调用需要往此队列中记录
 *
 * 在SDK初始化完成之后，后续的调用只需要简单的offer入队，然后传递给SdkClient处理即可
 *
 */
public class SdkInitQueue {
    private ISdkClient sdkClient;
    /**
     * Capacity is 100. When 100 calls are already pending, enqueue's offer returns false and the
     * new call is discarded.
     */
    private ArrayBlockingQueue<ReflectiveCall> taskQueue = new ArrayBlockingQueue<>(100);

    public void init(ISdkClient sdkClient, final Context context, final String appId, final Map<String, String> extraParams, final SdkInitCallback sdkCallback, final InitCallback initCallback) {
        // The client must be assigned before dispatch runs, because dispatch bails out while
        // sdkClient is null.
        this.sdkClient = sdkClient;
        initOnUiThread(context, appId, extraParams, sdkCallback, initCallback);
        dispatch();
    }

    private void initOnUiThread(final Context context, final String appId, final Map<String, String> extraParams, final SdkInitCallback sdkCallback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecrypter.decryptString(new byte[]{71, 109, 111, 68, 82, 121, 53, 100, 76, 85, 119, 52, 87, 122, 78, 87, 74, 65, 61, 61, 0x0a}, 91), StringDecoder.decodeString(new byte[]{}, 0xb4));
                    sdkClient.initSdk(context, appId, extraParams, sdkCallback, initCallback);
                } catch (Throwable th) {
                    LOG.e(StringDecrypter.decryptString(new byte[]{}, 21), StringDecoder.decodeString(new byte[]{}, 0x74));
                    SdkClientManager.getInstance().getClientProxy().onCrash(th);
                }
            }
        });
    }

    public void enqueue(ReflectiveCall call) {
        taskQueue.offer(call);
        dispatch();
    }

    /**
     * dispatch all tasks in task queue
     */
    private void dispatch() {
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 190), StringDecoder.decodeString(new byte[]{},0x25));
        // An early return leaves queued calls in place. A later enqueue or init triggers dispatch
        // again.
        if (taskQueue.isEmpty() || sdkClient == null) {
            return;
        }
        LOG.d(StringDecoder.decodeString(new byte[]{},0x67), StringDecrypter.decryptString(new byte[]{}, 212));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Each posted task runs at most one call and then dispatches again, so the queue
                // drains one call per UI task until it is empty. The check covers tasks posted by
                // several dispatch calls that find the queue already drained.
                if (!taskQueue.isEmpty()) {
                    ReflectiveCall call = taskQueue.poll();
                    // ReflectiveCall.invoke catches its own throwables, so one failing call does
                    // not stop the calls queued after it.
                    call.invoke(sdkClient);
                }
                dispatch();
            }
        });
    }
}
