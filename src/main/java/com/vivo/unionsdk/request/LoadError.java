/*
 * Carries a failure message for request callbacks; only type 0 sets one, so any other type leaves
 * getMessage returning null.
 */
package com.vivo.unionsdk.request;

import app.crypto.StringDecrypter;

public class LoadError {

    private String message;
    private int code = -1;

    public LoadError(int type) {
        if (type == 0) {
            this.message = StringDecrypter.decryptString(new byte[]{}, 231);
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
