/*
 * Stand-in for the union SDK's record of a downloaded client plugin: its address, file, digest,
 * version and switches.
 */
package com.vivo.unionsdk.cache.item;

public class CacheItem {

    public String url;
    public String latestVersion;
    public String name;
    public int version;
    public int enabled;
    public boolean force;
}
