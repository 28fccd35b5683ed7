/*
 * Runnable posted by SocialManager.login(agentType, loginType); when run, it looks up the agent
 * for agentType and calls its two-argument login with loginType and a LoginWithTypeCallback. If no
 * registered agent has that type, nothing happens.
 */
package com.torletor;

import com.Oo.adapter.base.PlatformAdapter;

public class LoginWithTypeTask implements Runnable {
    public final int agentType;
    public final int loginType;

    public LoginWithTypeTask(SocialManager manager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        PlatformAdapter adapter = SocialManager.getInstance().getAgent(agentType);
        if (adapter != null) {
            adapter.login(loginType, new LoginWithTypeCallback(this));
        }
    }
}
