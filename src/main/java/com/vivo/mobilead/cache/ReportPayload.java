/*
 * Carries four text fields of a report and turns them into a JSON object under fixed keys.
 */
package com.vivo.mobilead.cache;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class ReportPayload
{
    private String id;
    private String name;
    /**
     * content and detail start as empty strings, while id and name stay null until they are set.
     */
    private String content = "";
    private String detail = "";

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key, so an unset id or name is left out
            // of the JSON rather than written as null.
            jsonObject.put(StringDecrypter.decryptString(new byte[] {}, 98), this.id);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 130), this.name);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 176), this.content);
            jsonObject.put(StringDecoder.decodeString(new byte[] {}, 79), this.detail);
            return jsonObject;
        } catch (Exception e) {
            LogUtil.logError(StringDecoder.decodeString(new byte[] {}, 168), StringDecoder.decodeString(new byte[] {}, 110) + e);
        }
        // Returns null when building fails, so callers must check the result before using it.
        return null;
    }
}
