/*
 * Runs a payment-based verification step inside an activity delegate. onCreate picks one of two
 * dialogs from a type param: PayConfirmDialog requests order details and starts an SDK payment,
 * while BrowserPayDialog opens a web page. Each outcome is reported to AuthManager as
 * onVerifySuccess or onAuthFailed with a code, and analytics events go through StatReporter. The
 * shown dialog is kept in currentDialog so onResume can reset its click guard. Canceling that
 * dialog finishes the delegate through a cancel listener installed in onCreate.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.request.PayRequest;
import com.vivo.unionsdk.client.factory.SdkClientManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.session.AuthManager;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PayDialog extends BaseActivityDelegate {
    private BaseDialog currentDialog;

    public PayDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Wraps a single value in a one-element array for StatReporter.
     */
    public static void reportEvent(Context context, String key, String value) {
        StatReporter.reportEvent(context, key, new String[]{value});
    }

    @Override public void onResume() {
        super.onResume();
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 102));
        BaseDialog baseDialog = this.currentDialog;
        if (baseDialog != null) {
            // Re-enables BrowserPayDialog's open button after the user returns from the browser.
            baseDialog.resetClicked();
        }
        
        String value = params.get(StringDecrypter.decryptString(new byte[]{}, 194));
        // When the param matches the decoded constant, the delegate closes and reports failure
        // code 102. TextUtils.equals also accepts a null value.
        if (TextUtils.equals(value, StringDecrypter.decryptString(new byte[]{}, 8))) {
            finish();
            AuthManager.getInstance().onAuthFailed(102);
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        
        String type = params.get(StringDecrypter.decryptString(new byte[]{}, 166));
        LOG.d(StringDecoder.decode(new byte[]{}, 209), StringDecrypter.decryptString(new byte[]{}, 60) + type);
        
        int dialogType = -1;
        // String.valueOf turns a missing type into the text "null", so a null param falls through
        // to the default case instead of throwing.
        String typeValue = String.valueOf(type);
        if (typeValue.equals(StringDecrypter.decryptString(new byte[]{}, 52))) {
            dialogType = 0;
        } else if (typeValue.equals(StringDecoder.decode(new byte[]{}, 210))) {
            dialogType = 1;
        }

        switch (dialogType) {
            case 0:
                // Each branch logs an event with no values before building its dialog.
                StatReporter.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 231), new String[0]);
                this.currentDialog = new BrowserPayDialog(this.activity); break;
            case 1:
                StatReporter.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 206), new String[0]);
                this.currentDialog = new PayConfirmDialog(this.activity); break;
            default:
                // Unknown type: finish with code 107 and leave currentDialog null, so nothing is
                // shown below.
                finish();
                AuthManager.getInstance().onAuthFailed(107);
                break;
        }
        
        BaseDialog dialog = this.currentDialog;
        if (dialog != null) {
            // Any cancel, whether from a button, the back key or a payment result, finishes this
            // delegate.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialog) { PayDialog.this.finish(); }
            });
            this.currentDialog.show();
        }
    }

    @Override public boolean onBackPressed() {
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 183));
        return super.onBackPressed();
    }

    @Override public int getScreenOrientation() { return 1; }

    public static class PayConfirmDialog extends BaseDialog {
        public PayConfirmDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecrypter.decryptString(new byte[]{}, 146));
            setContentText(StringDecrypter.decryptString(new byte[]{}, 177));
            
            // Confirm button
            setRightButton(StringDecoder.decode(new byte[]{}, 94)).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    PayDialog.reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 90));
                    // dismiss, unlike cancel, does not fire the cancel listener, so the delegate
                    // stays open while the pay info request runs.
                    dismiss();
                    
                    PayRequest request = new PayRequest();
                    request.setParams(AuthManager.getInstance().getParams());
                    UnionManager.getInstance().requestPayInfo(request, new PayInfoCallback() {
                        @Override public void onPayInfo(VivoPayInfo payInfo) {
                            if (payInfo == null) {
                                // No order details: fail with code 105 and cancel, which finishes
                                // the delegate.
                                AuthManager.getInstance().onAuthFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }
                            // The host context is the activity passed in by PayDialog.onCreate, so
                            // this cast holds for dialogs created there.
                            Activity activity = (Activity) PayConfirmDialog.this.getHostContext();
                            LOG.d(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 158));
                            SdkClientManager.getInstance().getClientProxy().payV2(activity, payInfo, new VivoPayCallback() {
                                @Override public void onVivoPayResult(int code, OrderResultInfo orderResult) {
                                    // Code 0 counts as success, and any other payment code is
                                    // forwarded unchanged as the failure code. The dialog is
                                    // canceled in both cases.
                                    if (code == 0) {
                                        AuthManager.getInstance().onVerifySuccess();
                                    } else {
                                        AuthManager.getInstance().onAuthFailed(code);
                                    }
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });
            
            // Cancel button  
            setLeftButton(StringDecrypter.decryptString(new byte[]{}, 49)).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    PayDialog.reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 246));
                    // Cancels first, which finishes the delegate, then reports code 106, the same
                    // code the back key uses.
                    cancel();
                    AuthManager.getInstance().onAuthFailed(106);
                }
            });
            
            LOG.d(StringDecrypter.decryptString(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 97));
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
            // The default handling cancels the dialog, which fires the cancel listener and
            // finishes the delegate, before code 106 is reported.
            super.onBackPressed();
            PayDialog.reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 92), StringDecrypter.decryptString(new byte[]{}, 42));
            AuthManager.getInstance().onAuthFailed(106);
        }
    }

    public static class BrowserPayDialog extends BaseDialog {
        public BrowserPayDialog(Context context) {
            super(context);
            setupViews();
        }

        public void setupViews() {
            setTitleText(StringDecrypter.decryptString(new byte[]{}, 15));
            setContentText(StringDecoder.decode(new byte[]{}, 199));
            
            // Open Browser button
            setRightButton(StringDecrypter.decryptString(new byte[]{}, 163)).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // One-shot guard so repeated taps open the browser only once per visit. The
                    // dialog stays shown, and PayDialog.onResume clears the flag.
                    if (clicked) return;
                    clicked = true;
                    PayDialog.reportEvent(getContext(), StringDecrypter.decryptString(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 73));
                    Helpers.openByBrowser((Activity) getHostContext(), StringDecoder.decode(new byte[]{}, 252));
                }
            });
            
            // Cancel button
            setLeftButton(StringDecrypter.decryptString(new byte[]{}, 244)).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    PayDialog.reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 150), StringDecrypter.decryptString(new byte[]{}, 196));
                    // Reports code 101 before canceling, the reverse of the order in
                    // PayConfirmDialog's cancel button.
                    AuthManager.getInstance().onAuthFailed(101);
                    cancel();
                }
            });
            
            LOG.d(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 66));
        }

        @Override // android.app.Dialog
        public void onBackPressed() {
            // Same outcome as the cancel button: the default handling cancels the dialog, then
            // code 101 is reported.
            super.onBackPressed();
            PayDialog.reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 103), StringDecrypter.decryptString(new byte[]{}, 196));
            AuthManager.getInstance().onAuthFailed(101);
        }
    }
}
