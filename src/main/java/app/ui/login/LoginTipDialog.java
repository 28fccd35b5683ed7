/*
 * Shows a centered login tip dialog with confirm and cancel views and forwards their clicks to an
 * optional LoginTipListener. It ignores outside touches and the back key, so only the cancel view
 * closes it.
 */
package app.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.yx.kzhcr.vivo.R;

import app.ads.ui.login.listener.LoginTipListener;

public class LoginTipDialog extends Dialog implements View.OnClickListener {
    public LoginTipListener listener;

    public LoginTipDialog(@NonNull Context context) {
        this(context, R.style.vp0);
    }

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_login_tip);
        findViewById(R.id.qsr).setOnClickListener(this);
        findViewById(R.id.vrn).setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setListener(LoginTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm leaves the dialog open, so the listener must dismiss it if needed; cancel
        // notifies first and then dismisses only if the dialog is still showing.
        if(v.getId() == R.id.qsr){
            if (listener != null) {
                listener.onConfirm();
            }
        }else if(v.getId() == R.id.vrn){
            if (listener != null) {
                listener.onCancel();
            }
            if(isShowing()){
                dismiss();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return false;
    }

    @Override
    public void onBackPressed() {
    }
}
