package com.vivo.secboxsdk;

/** Stand-in for the cipher library's failure, with its error code. */
public class SecBoxCipherException extends Exception {

    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecBoxCipherException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
