/*
 * Defines the contract an analytics backend implements: app and activity lifecycle hooks, level
 * and currency events (levels, payments, item purchase, use and bonuses), free-form named events,
 * and user sign-in and sign-off. Abstract methods must be supplied by every subclass. The crash,
 * real-time upload, first-launch, page, account and parameter hooks have empty bodies, so a
 * backend overrides only those it supports and calls to the rest do nothing.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsTracker {
    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Returns a boolean, unlike the other lifecycle hooks, so an implementation can report the
     * outcome of setup to its caller.
     */
    public abstract boolean init(Context context);

    public abstract void startLevel(String levelName);

    public abstract void finishLevel(String levelName, String result);

    public abstract void failLevel(String levelName, String result);

    public abstract void pay(double realCurrencyAmount, double virtualCurrencyAmount, int channel);

    /**
     * Richer overload of pay that adds an order number and an int attribution flag; both overloads
     * are abstract, so a subclass must implement the two.
     */
    public abstract void pay(double realCurrencyAmount, String orderNumber, int channel, double virtualCurrencyAmount, int intAttributionFlag);

    public abstract void buy(String itemName, int number, double price);

    public abstract void use(String itemName, int number, double price);

    public abstract void bonus(double virtualCurrencyAmount, int trigger);

    /**
     * Item form of bonus: it names the item and its count besides the currency amount and the
     * trigger code.
     */
    public abstract void bonus(String itemName, int number, double virtualCurrencyAmount, int trigger);

    public abstract void setPlayerLevel(int playerLevel);

    public abstract void setDebugMode(boolean debugMode);

    public abstract void event(Context context, String attributeName);

    public abstract void event(Context context, String attributeName, String attributeValue);

    public abstract void event(Context context, String attributeName, HashMap<String, String> val);

    /**
     * Like the map form of event, but with an extra int number carried alongside the attributes.
     */
    public abstract void eventValue(Context context, String attributeName, HashMap<String, String> val, int number);

    public abstract void setOpenGLContext(GL10 gl10);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Default no-op: anything sent here is dropped unless a subclass overrides it, and the same
     * holds for the other empty hooks below.
     */
    public void crashUpload(String msg, HashMap<String, Object> attributes) {

    }
    public void realTimeUpload(String msg, HashMap<String, Object> attributes) {

    }

    public void setFirstLaunchEvent(Context context, List<String> states) {

    }

    public void onPageStart(String page) {

    }

    public void onPageEnd(String page) {

    }

    /**
     * Two sign-in forms, user id alone or with a provider name; profileSignOff takes no arguments.
     */
    public abstract void profileSignIn(String userId);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public void setAccountId(String id) {

    }

    public void trackCommonParameter(Map<String, Object> map) {

    }

    public void trackCustomParameter(String key) {

    }
}
