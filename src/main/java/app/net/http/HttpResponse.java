/*
 * Mutable result holder filled in by HttpClientManager. Its defaults, code 500 with empty body and
 * message, are what callers see when a synchronous call fails before the setters run. Text
 * responses go into body and raw ones into bodyBytes, which otherwise stays null.
 */
package app.net.http;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class HttpResponse {
    public byte[] bodyBytes;
    public String body = "";
    /**
     * Left in place when no response was received; async failures overwrite it with FAILURE_CODE.
     */
    public int code = 500;
    public String message = "";
    public long timestamp = 0L;

    public void setBodyBytes(byte[] bodyBytes){
        this.bodyBytes = bodyBytes;
    }

    public byte[] getBodyBytes(){
        return this.bodyBytes;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return StringDecrypter.decrypt(new byte[]{}, 204) + body + "'" +
                StringDecrypter.decrypt(new byte[]{}, 53) + code +
                StringDecoder.decode(new byte[]{}, 228) + timestamp +
                StringDecrypter.decrypt(new byte[]{}, 34) + message + "'}";
    }
}
