/*
 * Result type for ResultCallback, carrying a status code and a message and accepting headers.
 */
package app.result;

import java.util.HashMap;

public class ApiResult {
    public int getStatusCode() {
        throw null;
    }

    public String getMessage() {
        throw null;
    }

    public void setHeaders(HashMap<String, String> hashmap) {
        throw null;
    }

}
