/*
 * Turns the config response into a flat string map for DataCacheManager. It takes a string field
 * from a nested object, parses that string as a second JSON object, and copies each of that
 * object's keys and string values into the map it returns.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;

import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.ResponseData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser extends DataParser {
    public ResponseParser(Context context) {
        // do nothing
    }

    @Override
    public ResponseData parseData(JSONObject json) throws JSONException {
        // getJSONObject and getString throw JSONException if the nested object or field is
        // missing, so a malformed response fails the whole parse.
        String encrypted = json.getJSONObject(StringDecoder.decode(new byte[]{}, 190)).getString(StringDecoder.decode(new byte[]{}, 162));
        JSONObject result = new JSONObject(encrypted);

        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = result.keys();
        // Keys are copied one by one; a later duplicate key cannot occur because a JSONObject
        // holds one value per key.
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, result.getString(key));
        }

        ResponseData data = new ResponseData();
        data.setData(map);
        return data;
    }
}
