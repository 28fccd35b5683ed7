/*
 * Stand-in for the union SDK's command to the phone maker's service app: a name and its arguments
 * as JSON.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;

public abstract class BaseCommand {

    protected final HashMap<String, String> args = new HashMap<>();

    public String getCommandKey() {
        return getClass().getSimpleName();
    }

    public String getJsonArg() {
        return new JSONObject(args).toString();
    }

    @Override
    public String toString() {
        return getCommandKey() + getJsonArg();
    }
}
