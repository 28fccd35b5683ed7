package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/**
 * Stand-in for the ad SDK's app-details dialog (its permission, privacy and introduction tabs are not
 * rebuilt): a plain dialog naming the ad's app, the developer and its privacy page, that tells its
 * listener when it shows and is dismissed.
 */
public class PermissionDialog extends Dialog {

    public interface PermissionDialogListener {
        void dismiss();

        void onShow();
    }

    private final AdModel adModel;

    public PermissionDialog(Context context, AdModel adModel, String sourceId) {
        super(context);
        this.adModel = adModel;
    }

    public void setDialogListener(final PermissionDialogListener listener) {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        });
    }

    /** Shows the dialog at the given tab. */
    public void showTab(int tab) {
        AdAppInfo app = adModel != null ? adModel.getVideoInfo() : null;
        TextView text = new TextView(getContext());
        if (app != null) {
            text.setText(app.getAppName() + "\n" + app.getDeveloper() + "\n" + app.getPrivacyUrl());
        }
        setContentView(text);
        show();
    }
}
