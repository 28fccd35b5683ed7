/*
 * Stand-in for the union SDK's command ClientReconnectRemoteCommand to the phone maker's service app (no arguments).
 */
package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {
}
