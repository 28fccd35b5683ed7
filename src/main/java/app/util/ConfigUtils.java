package app.util;

import java.net.NetworkInterface;
import java.util.Collections;

/** Checks on the network the app runs on, and a quiet sleep. */
public class ConfigUtils {

    /** Whether traffic goes through an HTTP proxy. */
    public static boolean isProxySet() {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }

    /** Whether a VPN interface is up. */
    public static boolean isVpnUp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
