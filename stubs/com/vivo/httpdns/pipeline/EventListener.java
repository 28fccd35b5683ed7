package com.vivo.httpdns.pipeline;

import com.vivo.httpdns.core.Chain;

/** Stand-in for the HTTP-DNS library's watcher of each resolve step. */
public interface EventListener<T> {

    void onTaskStart(Chain.ChainContext<T> context, Chain<T> chain);

    void onTaskEnd(Chain.ChainContext<T> context, Chain<T> chain);

    void onTaskResult(Chain.ChainContext<T> context, Chain<T> chain, T result);
}
