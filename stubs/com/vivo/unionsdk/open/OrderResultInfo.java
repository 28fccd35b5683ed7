/*
 * Stand-in for the union SDK's order result: the game's order number, the pay service's transaction
 * number and the amount (in fen, as text).
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNumber;
    private final String transNo;
    private final String productPrice;

    OrderResultInfo(String cpOrderNumber, String transNo, String productPrice) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.productPrice = productPrice;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }
}
