package sdk.ad.adapter.agent;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;

public abstract class SplashAgent extends BaseAgent {
    /** The init agent whose readiness the splash waits for. */
    public InitAgent initAgent;

    public abstract void load(AdInfo2 adInfo);

    public abstract void open(AdInfo2 adInfo, AdCallback callback);

    public abstract void close();

    public abstract void show(String appId, String openId, String posId, String tappId);
}
