/*
 * Holds one activity or receiver entry read from the app's package: a class name kept by
 * ComponentInfo, a theme resource id and the intent filters that PackageInfoReader adds while
 * walking the parsed components.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ActivityComponent extends ComponentInfo {

    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();

    private int theme;

    public ActivityComponent(String clsName) {
        super(clsName);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /**
     * Returns the live list, so changes a caller makes to it change this component's filters.
     */
    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        return StringDecrypter.decryptString(new byte[]{}, 221) + this.getName() + 
        StringDecoder.decodeString(new byte[]{}, 112) + this.intentFilters + 
        StringDecoder.decodeString(new byte[]{}, 99);
    }

    /**
     * Null filters are skipped, so this method never puts a null entry in the list.
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            intentFilters.add(intentFilter);
        }
    }
}
