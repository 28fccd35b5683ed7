/*
 * Runnable that, when run, finds the PlatformAdapter for its agent type and starts a login with a
 * LoginTaskCallback, or does nothing if no agent matches.
 */
package com.torletor;

import com.Oo.adapter.base.PlatformAdapter;

public class LoginTask implements Runnable {
    public final int agentType;

    public LoginTask(SocialManager manager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        PlatformAdapter adapter = SocialManager.getInstance().getAgent(agentType);
        if (adapter != null) {
            adapter.login(new LoginTaskCallback(this));
        }
    }
}
