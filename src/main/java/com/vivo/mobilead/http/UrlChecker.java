/*
 * Checks whether a URL answers with a 2xx or 3xx status, optionally resolving its host through
 * HttpDNS first. checkUrl returns false at once when the SDK context reports the device offline.
 * Otherwise it opens a connection, either to the resolved IP with SNI and hostname checks bound to
 * the original host, or directly. It then sets timeouts and a privacy header and reads the
 * response code. When HttpDNS was wanted but returned no IP, it connects directly and queues a
 * report event built from the four report fields. Every exception is logged and yields false.
 */
package com.vivo.mobilead.http;

import android.content.Context;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyPolicyManager;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class UrlChecker extends BaseRequest {
    /**
     * Takes effect only when the HttpDNS config switch is 1 and the device is a vivo phone.
     */
    private boolean useHttpDns = false;
    /**
     * The four report values are used only for the fallback event. The static getters below give
     * the anonymous runnable access to them.
     */
    private String reportUrl;
    private String reportId;
    private String reportType;
    private String reportExtra;

    public UrlChecker(boolean useHttpDns, String reportUrl, String reportId, String reportType, String reportExtra) {
        this.useHttpDns = useHttpDns;
        this.reportUrl = reportUrl;
        this.reportId = reportId;
        this.reportType = reportType;
        this.reportExtra = reportExtra;
    }

    public boolean checkUrl(String s) {
        Context context = AdSdkManager.getInstance().getContext();
        // A null context skips the offline check, and the request is still tried.
        if (context != null && NetworkUtils.isOffline(AdSdkManager.getInstance().getContext())) {
            return false;
        }

        boolean result = false;
        HttpURLConnection con = null;
        try {
            URL url = new URL(s);
            if (useHttpDns && AdConfigManager.getInstance().getHttpDnsSwitch() == 1 && SystemUtils.isVivoPhone()) {
                String origHost = url.getHost();
                String ip = "";
                final byte[] secret = new byte[]{};
                // The lookup is synchronous and blocks the calling thread. Only the first returned
                // IP is used.
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecrypter.decryptString(secret, 183), origHost);
                if (ips != null && ips.length > 0) {
                    ip = ips[0];
                    // Connect to the resolved IP and keep the original host for the header and certificate check
                    con = openConnectionWithDns(new URL(s.replaceFirst(origHost, ip)), true, origHost);
                    final byte[] secret1 = new byte[]{};
                    con.setRequestProperty(StringDecrypter.decryptString(secret1, 126), origHost);
                } else {
                    con = openConnection(url);
                    // The report runs on a serial background thread, so it does not delay the
                    // check, and the connection still goes straight to the original host.
                    ThreadUtils2.executeSerially(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtils.reportEvent(UrlChecker.getReportUrl(UrlChecker.this), UrlChecker.getReportId(UrlChecker.this), UrlChecker.getReportType(UrlChecker.this), UrlChecker.getReportExtra(UrlChecker.this));
                        }
                    });
                }
            } else {
                con = openConnection(url);
            }
            // Connect and read each time out after 10 seconds, and a timeout ends up in the
            // IOException branch as false.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setDoOutput(false);
            con.setUseCaches(false);
            final byte[] secret = new byte[]{};
            con.setRequestMethod(StringDecrypter.decryptString(secret, 35));
            con.setRequestProperty(StringDecoder.decode(new byte[]{}, 148), PrivacyPolicyManager.getInstance().getPrivacyInfo());
            // This call sends the request. Failures here land in the catch blocks and leave result
            // false.
            int code = con.getResponseCode();
            LogUtil.logInfo(StringDecrypter.decryptString(new byte[]{}, 215), StringDecrypter.decryptString(new byte[]{}, 99) + code);
            // The range is inclusive: 200 and 302 give true, 404 and 500 give false.
            if (code >= 200 && code <= 399) {
                result = true;
            }
        } catch (EOFException e) {
            final byte[] secret = new byte[]{};
            LogUtil.logErrorWithThrowable(StringDecrypter.decryptString(secret, 5), StringDecrypter.decryptString(new byte[]{}, 13), e);
        } catch (IOException e) {
            final byte[] secret = new byte[]{};
            LogUtil.logErrorWithThrowable(StringDecrypter.decryptString(secret, 167), StringDecrypter.decryptString(new byte[]{}, 185), e);
        } catch (Exception e) {
            final byte[] secret = new byte[]{};
            LogUtil.logErrorWithThrowable(StringDecoder.decode(secret, 145), StringDecoder.decode(new byte[]{}, 141), e);
        } finally {
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});
                // Disconnects whenever a connection was opened, whether the check succeeded or
                // threw.
                if (con != null) {
                    con.disconnect();
                }
            } catch(Exception e) {
                final byte[] secret = new byte[]{};
                String msg = StringDecrypter.decryptString(secret, 83) + e;
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 16), msg);
            }
        }
        return result;
    }

    /**
     * A plain open with no SNI factory and the default hostname verification.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        return openConnectionWithDns(url, false, "");
    }

    /**
     * Only HTTPS connections with sniTrust set are changed. A plain HTTP connection, or one with
     * sniTrust false, is returned as opened.
     */
    private HttpURLConnection openConnectionWithDns(URL url, boolean sniTrust, final String oHost) throws IOException {
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        if (con instanceof HttpsURLConnection) {
            if (sniTrust) {
                HttpsURLConnection secureConn = (HttpsURLConnection) con;
                secureConn.setSSLSocketFactory(new TlsSniSocketFactory(secureConn));
                secureConn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // Ignores the IP-based host it is given and checks the certificate against
                        // the original host with the default verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(oHost, sslSession);
                    }
                });
            }
        }
        return con;
    }

    /**
     * Static accessors used by the report runnable in checkUrl.
     */
    public static String getReportUrl(UrlChecker urlChecker) {
        return urlChecker.reportUrl;
    }

    public static String getReportId(UrlChecker urlChecker) {
        return urlChecker.reportId;
    }

    public static String getReportType(UrlChecker urlChecker) {
        return urlChecker.reportType;
    }

    public static String getReportExtra(UrlChecker urlChecker) {
        return urlChecker.reportExtra;
    }
}
