package sdk.ad.adapter.agent;

/** An ad network's agent for one kind of ad, as a generic adapter drives it; the vivo adapter sets none. */
public abstract class BaseAgent {
    /** Drops the ad kept under this key. */
    public abstract void clear(String adKey);
}
