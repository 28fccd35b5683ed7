package com.vivo.ad.model;

/** Stand-in for the ad SDK's asset of an ad's settings: its text and its price (its type is not kept). */
public class AdAsset {
    private String text;
    private final int price;

    public AdAsset(int type, String text, int price) {
        this.text = text;
        this.price = price;
    }

    public void setType(int type) {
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
