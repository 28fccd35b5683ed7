/*
 * Stand-in for the union SDK's command channel to the phone maker's service app, which can't be had:
 * commands go nowhere and the app has no abilities. Replies that do arrive (through the service
 * binder) go to the SDK's handler for their command number: the pay result and the pay order.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.callback.PayInfoCallback2;
import com.vivo.sdkplugin.callback.PayResultCallback;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class CommandClient {

    private static final String TAG = "CommandClient";
    private static final CommandClient instance = new CommandClient();

    private final HashMap<Integer, Callback> callbacks = new HashMap<>();
    private Context context;

    private CommandClient() {
        for (Callback callback : new Callback[]{new PayResultCallback(), new PayInfoCallback2()}) {
            callbacks.put(callback.getCommandId(), callback);
        }
    }

    public static CommandClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        LOG.i(TAG, "no service app: " + command + " from " + packageName + " not delivered");
    }

    public boolean checkApkAbility(String ability) {
        return false;
    }

    public void onReceiveServerCommand(int commandId, String reply, boolean success) {
        Callback callback = callbacks.get(commandId);
        if (callback == null) {
            LOG.w(TAG, "no handler for command " + commandId);
            return;
        }
        callback.exec(context, reply, success);
    }
}
