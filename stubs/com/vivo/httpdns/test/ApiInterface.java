package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/** Stand-in for the HTTP-DNS library's debug hook, told of each lookup with the config in force. */
public interface ApiInterface {

    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
