package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's listener of the ids, once they are read. */
public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
