/*
 * Runs the rest of the config chain against the request's current server. While the returned
 * config asks for a server shift, it moves the request to its next server and runs the chain
 * again. The request object is shared with later handlers, so switching its server changes where
 * their next attempt goes. Failed attempts are only logged. The last config obtained is returned,
 * or the session's own config if every call failed.
 */
package com.vivo.httpdns.chain.server;

import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ServerShiftHandler extends ChainHandler<Config> {

    private static final String TAG = null;

    @Override
    public Config handle(Chain.ChainContext<Config> context) {
        Config config = context.getSession().getConfig();
        // The session request must be an HttpRequest at run time, or this cast throws
        // ClassCastException.
        HttpRequest2 request = (HttpRequest) context.getSession().getRequest();
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 9) + request.getServer());
        }
        try {
            // On an IOException, config stays the session's config, and the loop below decides
            // from that whether to shift.
            config = context.proceed();
        } catch (IOException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 119), StringDecrypter.decrypt(new byte[]{}, 195) + request.getUrl(), e);
            }
        }
        // Retry on the next server as long as the config asks for a shift
        while (config.shouldShiftServer() && request.switchToNextServer()) {
            try {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 193), StringDecrypter.decrypt(new byte[]{}, 164) + request.getServer());
                }
                // If this call throws, config keeps its previous value and the loop condition is
                // checked again with it.
                config = context.proceed();
            } catch (Exception e2) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 126) + request.getUrl(), e2);
                }
            }
        }
        return config;
    }

    public ServerShiftHandler() {
        super(StringDecoder.decode(new byte[]{}, 29));
    }
}
