package com.vivo.httpdns.chain;

import com.vivo.httpdns.core.Chain;

/** Stand-in for the HTTP-DNS library's named resolve step. */
public abstract class ChainHandler<T> implements Chain<T> {

    private final String name;

    public ChainHandler(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
