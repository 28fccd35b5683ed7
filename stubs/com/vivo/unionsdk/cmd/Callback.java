/*
 * Stand-in for the union SDK's handler of one reply the phone maker's service app sends (by command
 * number): the reply's JSON fields are its parameters.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public abstract class Callback {

    private final int commandId;
    private final HashMap<String, String> params = new HashMap<>();

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    int getCommandId() {
        return commandId;
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public abstract void doExec(Context context, boolean success);

    void exec(Context context, String reply, boolean success) {
        params.clear();
        try {
            JSONObject json = new JSONObject(reply);
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                params.put(name, json.optString(name));
            }
        } catch (Exception e) {
            success = false;
        }
        doExec(context, success);
    }
}
