/*
 * Stand-in for the union SDK's channel server answer: whether it succeeded and the channel it holds.
 */
package com.vivo.unionsdk.channel;

import android.text.TextUtils;

import com.vivo.unionsdk.request.ResponseData;

public class ChannelResponse extends ResponseData {

    private boolean success;
    private String channel;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean hasChannel() {
        return !TextUtils.isEmpty(channel);
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
