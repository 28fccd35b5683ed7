/*
 * Stand-in for the union SDK's handler of paid orders the game has not yet reported as delivered.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}
