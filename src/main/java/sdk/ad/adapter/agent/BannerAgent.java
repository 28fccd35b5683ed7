/*
 * Banner agent contract: abstract per-ad steps, each given the ad's AdInfo2, to load, open
 * (reporting through an AdCallback) and close.
 */
package sdk.ad.adapter.agent;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;

public abstract class BannerAgent extends BaseAgent {
    public abstract void load(AdInfo2 adInfo);

    public abstract void open(AdInfo2 adInfo, AdCallback callback);

    public abstract void close(AdInfo2 adInfo);
}
