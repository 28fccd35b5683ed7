package sdk.ad.adapter.agent;

import ad.adapter.base.ConfigParser;

/** Starts an ad network's SDK for a generic adapter; loads wait while it is not ready. */
public abstract class InitAgent {
    public boolean ready;

    public interface InitCallback {
    }

    public abstract void loadSource(ConfigParser source, InitCallback callback);
}
