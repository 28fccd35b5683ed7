/*
 * Interstitial agent contract: abstract per-ad steps, each given the ad's AdInfo2, spanning
 * loading, showing and closing; an adapter subclass supplies what each step does.
 */
package sdk.ad.adapter.agent;

import ad.adapter.base.AdInfo2;

public abstract class InterstitialAgent extends BaseAgent {
    public abstract void load(AdInfo2 adInfo);

    public abstract void request(AdInfo2 adInfo);

    public abstract void show(AdInfo2 adInfo);

    public abstract void display(AdInfo2 adInfo);

    public abstract void hide(AdInfo2 adInfo);

    public abstract void close(AdInfo2 adInfo);
}
