/*
 * Abstract per-ad steps for getting a native ad's material ready, each given the ad's AdInfo2; a
 * network adapter subclass defines what each one does.
 */
package sdk.ad.adapter.agent;

import ad.adapter.base.AdInfo2;

/** The agent for native (message) ads. */
public abstract class MsgAgent extends BaseAgent {
    public abstract void request(AdInfo2 adInfo);

    public abstract void load(AdInfo2 adInfo);

    public abstract void fetch(AdInfo2 adInfo);

    public abstract void preload(AdInfo2 adInfo);

    public abstract void prepare(AdInfo2 adInfo);
}
