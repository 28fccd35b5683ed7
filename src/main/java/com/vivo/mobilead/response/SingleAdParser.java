/*
 * Parses a single-config response. It logs the whole response and reads the state code and
 * message, then throws a RequestException from StatusMessages for any code other than 1. Otherwise
 * it hands the data object to ConfigManager.parseConfig and returns what that gives. When called
 * directly with null, it returns null instead of throwing.
 */
package com.vivo.mobilead.response;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.unified.base.status.StatusMessages;
import com.vivo.mobilead.util.LogUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends ResponseParser {


    @Override
    public Object parseObject(JSONObject response) throws RequestException, JSONException {
        // Remains null only when response is null.
        AdConfig config = null;

        if (response != null) {

            // The whole JSON is concatenated into the log, so a large response gives a large log
            // line.
            LogUtil.logInfo(StringDecrypter.decryptString(new byte[0], 127),
                StringDecoder.decode(new byte[0], 154) + response);

            int stateCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[0], 104), response);
            String message = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[0], 221), response);
            LogUtil.logInfo(StringDecoder.decode(new byte[0], 61),
                StringDecrypter.decryptString(new byte[0], 252) + stateCode + StringDecoder.decode(new byte[0], 130) + message);

            if (stateCode != 1) {
                throw new RequestException(StatusMessages.parseStateCode(stateCode), StatusMessages.getMessageOrDefault(stateCode, message));
            }

            JSONObject data = JsonParserUtil.getObject(StringDecoder.decode(new byte[0], 8), response);
            // A missing data object is only logged here. It is still passed to parseConfig below,
            // which decides the result.
            if (data == null) {
                LogUtil.logInfo(StringDecrypter.decryptString(new byte[0], 126),
                    StringDecrypter.decryptString(new byte[0], 147));
            } else {
                LogUtil.logInfo(StringDecrypter.decryptString(new byte[0], 137),
                    StringDecrypter.decryptString(new byte[0], 54));
            }

            config = ConfigManager.getInstance().parseConfig(data);
        }

        return config;
    }
}
