/*
 * Stand-in for the union SDK's jumps to a page of the phone maker's service app or game center,
 * which can't be had: the page's address is started with its parameters, and nothing answers it.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class JumpUtils {

    public static void jumpToClientActivity(Activity activity, String url, String callerPackage, Map<String, String> params) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("caller", callerPackage);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "no page for " + url, e);
        }
    }

    public static void jumpToGameCenter(Activity activity, String url, String callerPackage, Map<String, String> params) {
        jumpToClientActivity(activity, url, callerPackage, params);
    }
}
