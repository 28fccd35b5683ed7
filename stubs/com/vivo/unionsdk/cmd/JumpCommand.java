/*
 * Stand-in for the union SDK's command asking the phone maker's service app to open one of its pages
 * (by page number) for the calling app.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

public class JumpCommand extends BaseCommand {

    public JumpCommand(Activity activity, int page, Map<String, String> extras) {
        args.put("package", activity.getPackageName());
        args.put("page", String.valueOf(page));
        if (extras != null) {
            args.putAll(extras);
        }
    }
}
