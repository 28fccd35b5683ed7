package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.PermissionDialog;

/**
 * Stand-in for the ad SDK's line of an app's developer and version under its card: tapping it opens the
 * app-details dialog, whose showing and dismissal go to the card's listener.
 */
public class AdPermissionView extends TextView {
    private AdModel adModel;
    private PermissionDialog.PermissionDialogListener listener;

    public AdPermissionView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionDialog dialog = new PermissionDialog(getContext(), adModel, "");
                if (listener != null) {
                    dialog.setDialogListener(listener);
                }
                dialog.showTab(0);
            }
        });
    }

    public void bindData(AdModel adModel, boolean portrait, String sourceAppend) {
        this.adModel = adModel;
        AdAppInfo app = adModel != null ? adModel.getVideoInfo() : null;
        setText(app != null ? app.getDeveloper() + " " + app.getVersionName() : "");
    }

    public void setPermissionDialogListener(PermissionDialog.PermissionDialogListener listener) {
        this.listener = listener;
    }
}
