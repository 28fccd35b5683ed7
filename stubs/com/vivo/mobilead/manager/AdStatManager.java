package com.vivo.mobilead.manager;

import android.text.TextUtils;

import com.vivo.mobilead.cache.ReportInfo;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's tracking-report manager (the SDK core can't be had here). A report is sent
 * as a GET of its URL, with its referer, on a worker thread. One submitted while offline waits until
 * flushPending; one whose request failed waits until retryPending; the SDK's network receiver calls
 * both once the network is back.
 */
public class AdStatManager {
    private static final AdStatManager INSTANCE = new AdStatManager();

    private final List<ReportInfo> offline = new ArrayList<>();
    private final List<ReportInfo> failed = new ArrayList<>();

    public static AdStatManager getInstance() {
        return INSTANCE;
    }

    /** The URL with each occurrence of the macro key replaced by the value. */
    public static String replaceMacro(String url, String key, String value) {
        return TextUtils.isEmpty(url) ? url : url.replace(key, value);
    }

    public void submit(final ReportInfo report) {
        if (NetworkUtils.isOffline(AdSdkManager.getInstance().getContext())) {
            synchronized (offline) {
                offline.add(report);
            }
            return;
        }
        ThreadUtils2.executeOnWorkPool(new Runnable() {
            @Override
            public void run() {
                send(report);
            }
        });
    }

    public void flushPending() {
        sendAll(offline);
    }

    public void retryPending() {
        sendAll(failed);
    }

    private void sendAll(List<ReportInfo> waiting) {
        final List<ReportInfo> reports;
        synchronized (waiting) {
            reports = new ArrayList<>(waiting);
            waiting.clear();
        }
        ThreadUtils2.executeOnWorkPool(new Runnable() {
            @Override
            public void run() {
                for (ReportInfo report : reports) {
                    send(report);
                }
            }
        });
    }

    private void send(ReportInfo report) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(report.getUrl()).openConnection();
            if (!TextUtils.isEmpty(report.getReferer())) {
                connection.setRequestProperty("Referer", report.getReferer());
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code < 400) {
                return;
            }
        } catch (Exception e) {
            // kept below for retryPending
        }
        report.setRetryCount(report.getRetryCount() + 1);
        synchronized (failed) {
            failed.add(report);
        }
    }
}
