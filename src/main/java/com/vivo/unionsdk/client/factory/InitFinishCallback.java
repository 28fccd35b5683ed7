/*
 * Forwards init completion to the callback registered through setInitCallback, then stores the
 * time elapsed since onClientReady in the shared stability record.
 */
package com.vivo.unionsdk.client.factory;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;

public class InitFinishCallback implements SdkInitCallback {
    private final ClientLoadListenerImpl outer;
    private final long startTimeMs;

    public InitFinishCallback(ClientLoadListenerImpl outer, long initFinishStart) {
        this.outer = outer;
        this.startTimeMs = initFinishStart;
    }

    @Override
    public void onInitFinished() {
        // initCallback stays null unless setInitCallback was called, so the forward is skipped in
        // that case.
        if (SdkClientManager.getInitCallback(outer.outer) != null) {
            SdkClientManager.getInitCallback(outer.outer).onInitFinished();
        }
        // Measures from the start time taken in onClientReady, covering the report, the UI-thread
        // hop and the dispatcher init.
        outer.record.initFinishMs = System.currentTimeMillis() - startTimeMs;
        LOG.d(StringDecoder.decode(new byte[]{}, 18),
                StringDecoder.decode(new byte[]{}, 125) + outer.record);
    }
}
