/*
 * Android application class that hands the base-context attach and onCreate to SdkInitializer,
 * each after the framework's super call, and gives WorkManager its configuration.
 */
package app.analytics.core2;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

public class CoreApplication extends Application implements Configuration.Provider {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when the initializer receives
        // it.
        SdkInitializer.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkInitializer.onApplicationCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /** WorkManager (the downloads) starts on first use with its default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
