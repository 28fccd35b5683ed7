/*
 * Follows the start, result and end events of a chain of DNS tasks and records timing and outcome
 * for tasks whose names appear in a fixed list. A start pushes a new RequestStat onto a stack and
 * appends it to the list to report; a result fills in the stat on top of the stack; an end pops it
 * and works out its times. Nested tracked tasks are matched last-in first-out. When the last
 * active task ends and dispatch is allowed, the whole list goes to the collector.
 */
package com.vivo.httpdns.collector.tracker;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.interceptor.dns.DnsResolveInterceptor;
import com.vivo.httpdns.chain.ip.HttpResolveHandler;
import com.vivo.httpdns.collector.CacheRecord;
import com.vivo.httpdns.collector.RequestStat;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.pipeline.EventListener;
import com.vivo.httpdns.result.DnsResult2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class StatTracker implements EventListener<DnsResult2> {
    private final BaseCollector collector;
    /**
     * Every tracked stat is added here at start and nothing in this class removes it, so each
     * report carries all stats gathered so far.
     */
    private final List<RequestStat> completedStats;
    /**
     * Stats for tracked tasks that have started but not ended; the top is the innermost running
     * one.
     */
    private final Stack<RequestStat> pendingStats;
    private final List<String> trackedUrls;
    /**
     * All started tasks, tracked or not; reporting waits until this is empty.
     */
    private final Stack<Chain<DnsResult2>> activeTasks;
    /**
     * The stat popped most recently; its wait time is subtracted from the next popped stat's total
     * time.
     */
    private RequestStat currentStat;
    private int depth;
    /**
     * Starts true; set only when a reusable request starts, where a DnsResolveInterceptor turns it
     * false and any other chain turns it back to true.
     */
    private boolean dispatchOnFinish;
    private static final String logTag = null;

    public StatTracker(BaseCollector baseCollector) {
        this.depth = 0;
        this.completedStats = new ArrayList();
        this.pendingStats = new Stack();
        this.activeTasks = new Stack();
        this.dispatchOnFinish = true;
        this.collector = baseCollector;
        this.trackedUrls = new ArrayList();
        // Only chains whose getName() equals one of these strings get a RequestStat.
        this.trackedUrls.add(StringDecrypter.decryptString(new byte[]{}, 165));
        this.trackedUrls.add(StringDecoder.decode(new byte[]{}, 184));
        this.trackedUrls.add(StringDecoder.decode(new byte[]{}, 129));
        this.trackedUrls.add(StringDecrypter.decryptString(new byte[]{}, 11));
    }

    @Override
    public void onTaskEnd(Chain.ChainContext<DnsResult2> chainContext, Chain<DnsResult2> chain) {
        boolean testMode = HttpDnsLogger.testMode;
        if (testMode) {
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 131) + chain.getName());
        }
        // Removed before the emptiness check below, so the ending task no longer counts as active.
        this.activeTasks.remove(chain);
        if (this.trackedUrls.contains(chain.getName())) {
            RequestStat pop = this.pendingStats.pop();
            if (pop != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: a stat created at 1000 ms that ends at 1250 ms gets a wait time of 250;
                // if the previously popped stat waited 100, the total time below becomes 150.
                pop.setWaitTime(currentTimeMillis - pop.getCreateTime());
                // Exclude the wait time of the previously finished task
                pop.setTotalTime(((currentTimeMillis - pop.getCreateTime()) - ((this.currentStat != null ? this.currentStat.getWaitTime() : 0L))));
                if (testMode) {
                    HttpDnsLogger.info(StringDecrypter.decryptString(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 144) + chain.getName() + StringDecoder.decode(new byte[]{}, 160) + pop.getTotalTime());
                }
            }
            // Set after the times are computed, so the subtraction above used the stat that ended
            // before this one.
            this.currentStat = pop;
            this.depth--;
        }
        if (this.activeTasks.isEmpty() && this.dispatchOnFinish) {
            reportStats();
        }
    }

    @Override
    public void onTaskStart(Chain.ChainContext<DnsResult2> chainContext, Chain<DnsResult2> chain) {
        if (HttpDnsLogger.testMode) {
            HttpDnsLogger.info(StringDecrypter.decryptString(new byte[]{}, 49), StringDecrypter.decryptString(new byte[]{}, 120) + chain.getName());
        }
        this.activeTasks.add(chain);
        if (this.trackedUrls.contains(chain.getName())) {
            // depth++ hands the old depth to the constructor, and the later
            // setSequence(this.depth) stores the new one: from depth 0 the stat is built with 0
            // but ends with sequence 1.
            RequestStat requestId = new RequestStat(this.depth++, chain.getName());
            HttpRequest httpRequest = (HttpRequest) chainContext.getSession().getRequest();
            Config config = chainContext.getSession().getConfig();
            requestId.setIp(httpRequest.getIp()).setDomain(chain.getName()).setProtocol(config.isHttps() ? StringDecrypter.decryptString(new byte[]{}, 113) : StringDecoder.decode(new byte[]{}, 9)).setSecure(httpRequest.isSecure()).setReused(httpRequest.isReused()).setSequence(this.depth);
            if (httpRequest.isRedirected()) {
                requestId.setRedirected(true);
            }
            // Marks the stat as reused even when isReused() was false above.
            if (httpRequest.shouldReuse()) {
                requestId.setReused(true);
                this.dispatchOnFinish = !(chain instanceof DnsResolveInterceptor);
            }
            this.pendingStats.add(requestId);
            this.completedStats.add(requestId);
        }
    }

    @Override
    public void onTaskResult(Chain.ChainContext<DnsResult2> chainContext, Chain<DnsResult2> chain, DnsResult2 dnsResult) {
        String ips;
        if (this.pendingStats.isEmpty()) {
            HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 3));
            return;
        }
        // peek rather than pop: the stat stays pending until onTaskEnd, so every result for one
        // task updates the same stat.
        RequestStat stat = this.pendingStats.peek();
        if (dnsResult == null || stat == null) {
            return;
        }
        stat.setServerIp(dnsResult.getServerIp());
        stat.setStatusCode(dnsResult.getStatusCode());
        // Only this handler's results set fromCache and mark the stat as reported, which makes
        // toJson include the protocol, error and retry fields.
        if (chain instanceof HttpResolveHandler) {
            stat.setReported(true);
            stat.setFromCache(dnsResult.isFromCache());
        }
        DnsRecord record = dnsResult.getRecord();
        if (record != null) {
            ips = Arrays.toString(record.getIps());
            stat.setRequestUrl(ips).setRetryCount(dnsResult.getRetryCount());
        } else {
            ips = "";
        }
        String taskName = chain != null ? chain.getName() : StringDecrypter.decryptString(new byte[]{}, 53);
        if (HttpDnsLogger.testMode) {
            HttpDnsLogger.info(StringDecrypter.decryptString(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 86) + taskName + StringDecoder.decode(new byte[]{}, 26) + dnsResult.getRetryCount() + StringDecrypter.decryptString(new byte[]{}, 163) + dnsResult.getStatusCode() + StringDecoder.decode(new byte[]{}, 245) + dnsResult.isFromCache() + StringDecrypter.decryptString(new byte[]{}, 46) + dnsResult.getServerIp() + StringDecoder.decode(new byte[]{}, 17) + ips);
        }
    }

    private void reportStats() {
        if (this.collector != null) {
            // With no collector, the gathered stats are not sent anywhere.
            this.collector.dealEvent(CacheRecord.create(StringDecoder.decode(new byte[]{}, 81), this.completedStats));
        }
    }
}
