/*
 * Asks the server about a channel for a package and turns the reply into a status for
 * ChannelInfoManager. fetchChannelInfo sends the channel and package name as request parameters
 * through DataLoader. A parser builds a ChannelResponse from the code, channel and success fields
 * of the JSON reply. The load callback maps the outcome to status 1, 0, -1 or -2 and passes it,
 * with the channel when there is one, to the ResultCallback.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

/**
 * 渠道信息请求器
 * 负责向服务器请求渠道信息
 */
public class ChannelInfoRequest {

    /**
     * 获取渠道信息
     *
     * @param packageName   应用包名
     * @param channelInfo   渠道信息
     * @param callback      结果回调
     */
    public static void fetchChannelInfo(String packageName, String channelInfo,
            final ChannelInfoManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 12), channelInfo);
        params.put(StringDecrypter.decryptString(new byte[]{}, 126), packageName);
        
        DataLoadCallback dataCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(ResponseData data) {
                // The cast holds because the parser below always returns a ChannelResponse.
                // Success gives 1 when the reply carries a channel and 0 when not; a reply flagged
                // unsuccessful gives -2 but still passes its channel.
                ChannelResponse response = (ChannelResponse) data;
                if (response.isSuccess()) {
                    int status = response.hasChannel() 
                        ? 1 
                        : 0;
                    callback.onResult(status, response.getChannel());
                } else {
                    callback.onResult(-2, response.getChannel());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                // A LoadError with a non-zero code yields -2, while a null error or code 0 yields
                // -1; neither case passes a channel.
                if (loadError != null && loadError.getCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }
        };
        
        DataParser parser = new DataParser() {
            @Override
            public ResponseData parseData(JSONObject json) {
                ChannelResponse res = new ChannelResponse();
                // Each field is read by name from the top level of the reply JSON through
                // JsonParser.
                res.setCode(JsonParser.getInt(json, StringDecrypter.decryptString(new byte[]{}, 67)));
                res.setChannel(JsonParser.getString(json, StringDecoder.decode(new byte[]{}, 196)));
                res.setSuccess(JsonParser.getBoolean(json, StringDecrypter.decryptString(new byte[]{}, 176)).booleanValue());
                return res;
            }
        };
        
        DataLoader.load(StringDecoder.decode(new byte[]{}, 83), params, dataCallback, parser);
    }
}
