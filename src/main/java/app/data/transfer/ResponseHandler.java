/*
 * A lazily created singleton that holds one ResponseListener and passes each dispatch result to
 * it. setListener replaces any previous listener, and dispatch calls whichever listener is set at
 * that moment, so one must be set before dispatch is called.
 */
package app.data.transfer;

import app.crypto.StringDecoder;

public class ResponseHandler {

    public static ResponseHandler INSTANCE;
    public ResponseListener listener;
    public ResponseHandler() {
        StringDecoder.decode(new byte[]{}, 14);
        listener = null;
    }

    public static ResponseHandler getInstance() {
        if(INSTANCE==null) {
            INSTANCE = new ResponseHandler();
        }
        return INSTANCE;
    }

    public void dispatch(boolean success) {
        listener.onResponse(success);
    }

    public void setListener(ResponseListener listenerInput) {
        this.listener = listenerInput;
    }

    public interface ResponseListener {
        void onResponse(boolean success);
    }
}
