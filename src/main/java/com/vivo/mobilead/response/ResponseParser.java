/*
 * Base for the response parsers. parse rejects a null JSON object with a 402123 RequestException,
 * so any parseObject reached through it always gets a non-null response.
 */
package com.vivo.mobilead.response;

import com.vivo.mobilead.http.RequestException;

import app.crypto.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser extends BaseParser {

    public Object parse(JSONObject response) throws RequestException, JSONException {
        if (response == null) {
            throw new RequestException(402123, StringDecoder.decode(new byte[0], 119));
        }
        return parseObject(response);
    }

    /**
     * Each subclass returns its own result type as Object, so callers must cast.
     */
    public abstract Object parseObject(JSONObject response) throws RequestException, JSONException;
}
