/*
 * Shows a blocking error dialog from inside an activity delegate. onCreate reads a message from
 * the launch params and shows a FatalErrorDialog over the host activity. That dialog's only wired
 * button ends the whole process. Back presses are ignored twice: the delegate returns true, and
 * the dialog's onBackPressed is empty. If the params carry no message, a built-in fallback text is
 * shown instead.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NoticeDialog extends BaseActivityDelegate {

    public NoticeDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override // BaseActivityDelegate
    public void onResume() {
        super.onResume();
        LOG.d(StringDecoder.decode(new byte[]{}, 16), StringDecrypter.decryptString(new byte[]{}, 22));
    }

    @Override // BaseActivityDelegate
    public void onCreate() {
        super.onCreate();
        // A missing key yields null here. setupViews then substitutes the fallback text.
        String message = this.params.get(StringDecrypter.decryptString(new byte[]{}, 162));
        new FatalErrorDialog(this.activity, message).show();
    }

    @Override // BaseActivityDelegate
    public boolean onBackPressed() {
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 221));
        return true;
    }

    @Override // BaseActivityDelegate
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // BaseActivityDelegate
    public int getScreenOrientation() {
        return 1;
    }

    public static class FatalErrorDialog extends BaseDialog {
        public String message;

        /**
         * message is assigned only after super returns, so setupViews runs once it is set.
         */
        public FatalErrorDialog(Context context, String message) {
            super(context);
            this.message = message;
            setupViews();
        }

        @Override // com.vivo.sdkplugin.dialog.BaseDialog
        public void initContentView() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Overrides the base layout to request the single-button style. contentLayout must
            // still be set, since bindViews reads it next.
            DialogLayout layout = new DialogLayout(this.context, DialogLayout.Style.SINGLE_BUTTON);
            setContentView(layout, layout.getDefaultLayoutParams());
            this.contentLayout = layout;
        }

        public void setupViews() {
            setTitleText(StringDecoder.decode(new byte[]{}, 75));
            // TextUtils.isEmpty treats both null and an empty string as missing.
            if (TextUtils.isEmpty(this.message)) {
                this.message = StringDecrypter.decryptString(new byte[]{}, 77);
            }
            setContentText(this.message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Left padding of 16 dp, converted to pixels by display density. For example, 16 ×
                // 2.0 gives 32 px, truncated to an int.
                contentView.setPadding(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.context.getResources().getDisplayMetrics()),
                        0, 0, 0);
            }
            setRightButton(StringDecoder.decode(new byte[]{}, 208)).setOnClickListener(
                    new View.OnClickListener() {

                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            // Ends the process instead of just closing the dialog, so nothing
                            // after this click runs in the app.
                            Helpers.killCurrentProcess();
                        }
                    });
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
        }
    }
}
