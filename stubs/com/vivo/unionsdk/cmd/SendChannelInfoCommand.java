/*
 * Stand-in for the union SDK's command SendChannelInfoCommand to the phone maker's service app: its channel.
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {

    public void setParams(String channel) {
        args.put("channel", channel);
    }
}
