/*
 * Reads the agreement settings from SplashConfig each time they are asked for, and opens one of
 * three configured pages with a view intent. The three open methods differ only in the config key
 * they pass to openPage, which picks one comma-separated entry by company index.
 */
package app.auth.session;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config2.SplashConfig;
import app.push.registry.SingletonRegistry;

/**
 * The agreement's settings from the splash config: the dialog flag, the age rating and its text, and the
 * policy pages (one address per company, comma-separated), opened in the browser.
 */
public class ConfigManager extends SingletonRegistry {

    public static ConfigManager obtain() {
        return (ConfigManager) getInstance(ConfigManager.class);
    }

    public String getFallbackText() {
        return SplashConfig.getInstance().getMappedValue("ageText");
    }

    public int getCachedPriority() {
        SplashConfig config = SplashConfig.getInstance();
        // 0 is the fallback handed to parseIntOr for the rating.
        return config.parseIntOr(config.getMappedValue("ageRating"), 0);
    }

    public int getFlag() {
        SplashConfig config = SplashConfig.getInstance();
        // -1 is the fallback here, unlike the 0 used for the rating.
        return config.parseIntOr(config.getMappedValue("agreementFlag"), -1);
    }

    public void openWebPage(Activity activity, int companyIndex) {
        openPage(activity, "userAgreementUrl", companyIndex);
    }

    public void openFallbackPage(Activity activity, int companyIndex) {
        openPage(activity, "privacyPolicyUrl", companyIndex);
    }

    public void openSecondaryPage(Activity activity, int companyIndex) {
        openPage(activity, "childPolicyUrl", companyIndex);
    }

    private void openPage(Activity activity, String key, int companyIndex) {
        String value = SplashConfig.getInstance().getMappedValue(key);
        // With a missing or empty value nothing is opened and no error is raised.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String[] urls = value.split(",");
        // Clamps the index into range: with "a,b", index 5 gives "b" and index -2 gives "a"; trim
        // drops spaces after commas.
        String url = urls[Math.max(0, Math.min(companyIndex, urls.length - 1))].trim();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
