package app.agreement;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's answer to the privacy agreement and tells the caller of the agreement screen.
 */
public class AgreementHelper {

    public interface Callback {
        void onAgree();

        void onClose();
    }

    public static AgreementHelper instance;

    public Callback callback;
    public final SharedPreferences prefs;

    public AgreementHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("agreement", Context.MODE_PRIVATE);
    }

    public static synchronized AgreementHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AgreementHelper(context);
        }
        return instance;
    }

    public void saveAgreement() {
        prefs.edit().putBoolean("agreed", true).apply();
    }

    public void clearAgreement() {
        prefs.edit().putBoolean("agreed", false).apply();
    }

    public boolean isAgreed() {
        return prefs.getBoolean("agreed", false);
    }
}
