/*
 * Stand-in for the channel library's read result: the channel, or why it could not be read.
 */
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {

    private final String channel;
    public final Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
