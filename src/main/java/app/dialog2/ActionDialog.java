package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.yx.kzhcr.vivo.R;

/** The pay-failed dialog: retry with one pay agent or the other, or give up; a button shows once it has a listener. */
public class ActionDialog extends Dialog {

    public ActionDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(R.layout.pay_action_dialog);
    }

    private void setListener(int id, View.OnClickListener listener) {
        View button = findViewById(id);
        button.setOnClickListener(listener);
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void setPrimaryListener(View.OnClickListener listener) {
        setListener(R.id.pay_action_primary, listener);
    }

    public void setSecondaryListener(View.OnClickListener listener) {
        setListener(R.id.pay_action_secondary, listener);
    }

    public void setTertiaryListener(View.OnClickListener listener) {
        setListener(R.id.pay_action_tertiary, listener);
    }
}
