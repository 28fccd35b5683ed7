package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's supplier of the device's advertising ids. */
public interface IdSupplier {
    String getOAID();

    String getVAID();
}
