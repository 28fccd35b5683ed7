/*
 * Stand-in for the union SDK's order result: the game's order number, the pay service's transaction
 * number, the amount (in fen, as text) and the pay result code.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNumber;
    private final String transNo;
    private final String productPrice;
    private final int resultCode;

    OrderResultInfo(String cpOrderNumber, String transNo, String productPrice, int resultCode) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.productPrice = productPrice;
        this.resultCode = resultCode;
    }

    /** The payment the request describes, as a result that is not paid (-1). */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        return new OrderResultInfo(payInfo.getCpOrderNo(), payInfo.getTransNo(), payInfo.getOrderAmount(), -1);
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

    public int getResultCode() {
        return resultCode;
    }

    public static class Builder {
        private String cpOrderNumber;
        private String transNo;
        private String productPrice;
        private int resultCode;

        public Builder cpOrderNumber(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder transNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public Builder productPrice(String productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return new OrderResultInfo(cpOrderNumber, transNo, productPrice, resultCode);
        }
    }
}
