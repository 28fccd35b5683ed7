package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.yx.kzhcr.vivo.R;

import app.launch.dialog.StartupDialogManager;
import app.util2.MmkvStore;

/**
 * The start-up dialog of StartupDialogManager.showCenteredDialog: its button records the answer under
 * StartupDialogManager.sharedPrefKey (which PollingRunnable waits for) and closes it.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    public AgreementDialog(Activity activity, int style) {
        super(activity, style);
        setContentView(R.layout.ui_startup_screen);
        ((TextView) findViewById(R.id.ui_tip)).setText(R.string.ui_startup_tip);
        findViewById(R.id.ui_confirm).setOnClickListener(this);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        MmkvStore.putBoolean(StartupDialogManager.sharedPrefKey, true);
        dismiss();
    }
}
