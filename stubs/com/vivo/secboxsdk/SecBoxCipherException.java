package com.vivo.secboxsdk;

/** Stand-in for the cipher library's failure; nothing built reads its error code, so it is not kept. */
public class SecBoxCipherException extends Exception {

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
    }
}
