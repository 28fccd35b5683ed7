/*
 * Runnable posted by SocialManager.updateUserInfo(agentType, type). It looks up the agent and asks
 * it to refresh user info, doing nothing if no agent matches.
 */
package com.torletor;

import com.Oo.adapter.base.PlatformAdapter;

public class UpdateUserInfoTask implements Runnable {
    public final int agentType;
    public final int infoType;

    public UpdateUserInfoTask(SocialManager manager, int agentType, int infoType) {
        this.agentType = agentType;
        this.infoType = infoType;
    }

    @Override
    public void run() {
        PlatformAdapter adapter = SocialManager.getInstance().getAgent(agentType);
        if (adapter != null) {
            int type = infoType;
            // Zero selects the one-argument updateUserInfo; any other value is passed to the
            // adapter with a typed callback.
            if (type == 0) {
                adapter.updateUserInfo(new UpdateUserInfoDefaultCallback(this));
            } else {
                adapter.updateUserInfo(new UpdateUserInfoTypedCallback(this), type);
            }
        }
    }
}
