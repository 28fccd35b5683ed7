/*
 * Maps an order response into an OrderData. It reads one nested object and copies code, message,
 * status, order number, trans number, amount and type from it.
 */
package com.vivo.sdkplugin.order;

import com.vivo.sdkplugin.data.OrderData;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class OrderInfoParser extends DataParser {
    public OrderInfoParser() {
    }

    @Override
    public ResponseData parseData(JSONObject json) {
        OrderData orderData = new OrderData();
        JSONObject dataObject = JsonParser.getJSONObject(json, StringDecoder.decode(new byte[]{}, 86));
        if(dataObject != null) {
            orderData.setCode(JsonParser.getInt(dataObject, StringDecoder.decode(new byte[]{}, 233)));
            orderData.setMessage(JsonParser.getString(dataObject, StringDecoder.decode(new byte[]{}, 68)));
            orderData.setStatus(JsonParser.getInt(dataObject, StringDecrypter.decryptString(new byte[]{}, 42)));
            orderData.setOrderNumber(JsonParser.getString(dataObject, StringDecrypter.decryptString(new byte[]{}, 46)));
            orderData.setTransNo(JsonParser.getString(dataObject, StringDecoder.decode(new byte[]{}, 11)));
            orderData.setAmount(JsonParser.getInt(dataObject, StringDecrypter.decryptString(new byte[]{}, 221)));
            orderData.setType(JsonParser.getInt(dataObject, StringDecrypter.decryptString(new byte[]{}, 179)));
        }

        return orderData;
    }
}
