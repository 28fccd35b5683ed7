/*
 * Holds the connection, read and write timeouts, which HttpClientManager applies as seconds and
 * which default to 60 each, plus a header map that keeps insertion order.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class HttpConfig {
    public int connectTimeout = 60;
    public Map<String, String> headers = new LinkedHashMap<>();
    public int readTimeout = 60;
    public int writeTimeout = 60;

    @Override
    public String toString() {
        // Builds a summary by placing a decoded label before each field.
        return StringDecoder.decode(new byte[]{}, 36) + this.connectTimeout +
                StringDecoder.decode(new byte[]{}, 131) + this.headers +
                StringDecoder.decode(new byte[]{}, 219) + this.readTimeout +
                StringDecrypter.decrypt(new byte[]{}, 237) + this.writeTimeout +
                "}";
    }
}
