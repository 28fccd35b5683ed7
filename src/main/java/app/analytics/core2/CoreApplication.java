package app.analytics.core2;

import android.app.Application;
import android.content.Context;

public class CoreApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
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
}
