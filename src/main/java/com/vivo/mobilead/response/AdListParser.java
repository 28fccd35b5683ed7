/*
 * Turns an ad-list response into a List of AdModel, one per array element, when the state code is
 * 1. Every other code becomes a RequestException built from StatusMessages. One code also disables
 * ExitFloatManager, but only for a single category and index pair given to the constructor. A null
 * response, or code 1 with no array, ends in the 402121 exception at the end.
 */
package com.vivo.mobilead.response;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.unified.base.status.StatusMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends ResponseParser {

    /**
     * category and index are read only in the 20240401 branch.
     */
    private int category;
    private int index;

    public AdListParser(int category, int index) {
        this.category = category;
        this.index = index;
    }

    @Override
    public Object parseObject(JSONObject response) throws RequestException, JSONException {
        if (response != null) {

            int stateCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[0], 92), response);
            String message = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 148), response);
            LogUtil.logInfo(StringDecoder.decode(new byte[0], 135),
                StringDecoder.decode(new byte[0], 212) + stateCode + StringDecoder.decode(new byte[0], 17) + message);

            switch (stateCode) {
                case 1: {
                    JSONArray array = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[0], 41), response);
                    List<AdModel> adModelList = new ArrayList<>();
                    // An empty array returns an empty list. An absent array breaks out of the
                    // switch and reaches the 402121 throw below.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws JSONException for any element that is not an
                            // object, which aborts the whole list.
                            JSONObject adDetail = array.getJSONObject(i);
                            AdModel ad = new AdModel(adDetail);
                            adModelList.add(ad);
                        }
                        return adModelList;
                    }
                    break;
                }
                case 20240401: {
                    // 0x2b is 43, so only category 5 with index 43 disables the manager; category
                    // 5 with index 42 just throws.
                    if (category == 5 && index == 0x2b) {
                        ExitFloatManager.getInstance().setEnabled(false);
                    }
                    // falls through: this code is still reported as an error
                }
                default : {
                    // Both the exception code and its text come from StatusMessages, which is also
                    // given the server's message.
                    throw new RequestException(StatusMessages.parseStateCode(stateCode), StatusMessages.getMessageOrDefault(stateCode, message));
                }

            }
        }

        // Reached for a null response and for code 1 without the array.
        throw new RequestException(402121, StringDecrypter.decryptString(new byte[0], 118));
    }
}
