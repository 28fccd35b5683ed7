package app.agreement;

import android.content.Context;

import app.analytics.core2.SdkManager;

/**
 * Keeps the user's answer to the privacy agreement (as SdkManager's privacy flag) and tells the caller
 * of the agreement screen.
 */
public class AgreementHelper {

    public interface Callback {
        void onAgree();

        void onClose();
    }

    public static AgreementHelper instance;

    public Callback callback;

    public static synchronized AgreementHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AgreementHelper();
        }
        return instance;
    }

    public void saveAgreement() {
        SdkManager.getInstance().setPrivacyAgreed(true);
    }

    public void clearAgreement() {
        SdkManager.getInstance().setPrivacyAgreed(false);
    }
}
