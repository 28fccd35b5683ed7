package com.vivo.ad.model;

/** Stand-in for the ad SDK's asset of an ad's settings: its type, its text and its price. */
public class AdAsset {
    private int type;
    private String text;
    private final int price;

    public AdAsset(int type, String text, int price) {
        this.type = type;
        this.text = text;
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPrice() {
        return price;
    }
}
