/*
 * Reward video agent contract: abstract load, open and close steps, each given the ad's AdInfo2.
 */
package sdk.ad.adapter.agent;

import ad.adapter.base.AdInfo2;

public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void load(AdInfo2 adInfo);

    public abstract void open(AdInfo2 adInfo);

    public abstract void close(AdInfo2 adInfo);
}
