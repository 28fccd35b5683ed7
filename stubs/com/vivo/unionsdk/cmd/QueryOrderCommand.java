/*
 * Stand-in for the union SDK's command QueryOrderCommand to the phone maker's service app (no arguments).
 */
package com.vivo.unionsdk.cmd;

public class QueryOrderCommand extends BaseCommand {
}
