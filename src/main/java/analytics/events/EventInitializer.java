/*
 * Declares the one-step init contract that subclasses carry out with the Application.
 */
package analytics.events;

import android.app.Application;

public abstract class EventInitializer {

    public abstract boolean init(Application application);
}
