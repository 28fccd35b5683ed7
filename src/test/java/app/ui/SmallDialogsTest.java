package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.yx.kzhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ads.ui.login.listener.LoginTipListener;
import app.crypto.StringDecrypter;
import app.data.transfer.CdKeyDialog;
import app.ui.login.LoginTipDialog;

@RunWith(RobolectricTestRunner.class)
public class SmallDialogsTest {

    final List<String> calls = new ArrayList<>();

    @Test
    public void loginTipConfirmKeepsItOpenCancelClosesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoginTipDialog dialog = new LoginTipDialog(activity);
        dialog.setListener(new LoginTipListener() {
            public void onConfirm() { calls.add("confirm"); }
            public void onCancel() { calls.add("cancel"); }
        });
        dialog.show();
        dialog.findViewById(R.id.qsr).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.vrn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm, cancel]", calls.toString());
    }

    @Test
    public void cdKeyNeedsAKeyAndHandsItOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // the dialog asks for its inflater under a hidden service name: this context answers it
        Context context = new ContextThemeWrapper(activity, android.R.style.Theme_Material_Dialog) {
            @Override
            public Object getSystemService(String name) {
                return name.equals(StringDecrypter.decryptString(new byte[]{}, 108))
                        ? LayoutInflater.from(getBaseContext()) : super.getSystemService(name);
            }
        };
        CdKeyDialog dialog = new CdKeyDialog(context, android.R.style.Theme_Material_Dialog);
        dialog.setCallback(key -> calls.add(key));
        dialog.show();
        dialog.findViewById(R.id.nxv).performClick();
        assertTrue(calls.isEmpty());
        assertTrue(ShadowToast.shownToastCount() > 0);
        ((EditText) dialog.findViewById(R.id.ym8)).setText("A1B2");
        dialog.findViewById(R.id.nxv).performClick();
        assertEquals("[A1B2]", calls.toString());
        dialog.findViewById(R.id.esn).performClick();
        assertFalse(dialog.isShowing());
    }
}
