/*
 * Stand-in for the union SDK's parser of a server's JSON answer.
 */
package com.vivo.unionsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser {

    public abstract ResponseData parseData(JSONObject json) throws JSONException;

    /** Whether the answer is taken without looking at its result code. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
