/*
 * Stand-in for the union SDK's command that hands a signed-in account (and the account it belongs
 * to) back to the phone maker's service app after it reconnects.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.report.AdReportRequest;

import org.json.JSONObject;

public class RestoreLoginStateCommand extends BaseCommand {

    public void setCommandPrams(AdReportRequest account) {
        args.putAll(account.buildParams());
    }

    public void addParentParam(AdReportRequest parent) {
        args.put("parent", new JSONObject(parent.buildParams()).toString());
    }
}
