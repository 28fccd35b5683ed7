/*
 * Stand-in for the union SDK's command SendCompleteOrderCommand to the phone maker's service app: its orders.
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {

    public void setParams(String orders) {
        args.put("orders", orders);
    }
}
