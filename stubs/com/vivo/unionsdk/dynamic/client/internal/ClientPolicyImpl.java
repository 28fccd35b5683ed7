/*
 * Stand-in for the union SDK's choice of client. Without the phone maker's service app (which can't
 * be had) the SDK serves the game itself: the local client (LocalSdkApi), which is handed the
 * activities seen before it loaded.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activitytrack.ActivityTracker;
import com.vivo.unionsdk.client.base.LocalSdkApi;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

public class ClientPolicyImpl implements IClientPolicy {

    private ISdkClient client;

    @Override
    public ISdkClient createDegradeClient(Context context) {
        client = new LocalSdkApi();
        return client;
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int from) {
        ActivityTracker.getInstance().attach(context, activities);
        return client != null ? client : createDegradeClient(context);
    }
}
