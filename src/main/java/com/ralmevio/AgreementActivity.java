/*
 * Shows a user-agreement screen whose text carries clickable links to web pages, and records
 * whether the user agrees or refuses. onCreate builds the layout, fills the linked text through
 * createSpannableString, tags the three buttons 1, 2 and 3, and sends every click through onClick.
 * A flag from ConfigManager (read as 6 when it reports -1) decides whether the decline button is
 * shown and whether closing or declining first opens a confirmation dialog built by
 * createMyDialog. Agreeing saves the agreement through AgreementHelper and calls the callback's
 * onAgree; final refusal clears it and calls onClose; both paths finish the activity.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yx.kzhcr.vivo.R;

import ad.sdk.app.util.view.ViewUtils;
import app.agreement.AgreementHelper;
import app.agreement.dialog.FixedSizeDialog;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.auth.session.ConfigManager;
import app.analytics.core2.StatsLogger;
import app.config2.SplashConfig;
import app.util2.ChannelReader;
import app.util2.Logger;

public class AgreementActivity extends FragmentActivity implements View.OnClickListener {
    private Button closeBtn, nagativeBtn, positiveBtn;
    private ImageView ageAppropriateTips;

    /**
     * Kept in a field so the anonymous listeners in showCancelDialog can cancel it; replaced by a
     * new dialog each time showCancelDialog runs.
     */
    private Dialog cancelDialog;
    /**
     * Null until onCreate looks it up, so showCancelDialog and its listeners, which hide and
     * reshow it, work only after onCreate.
     */
    private View rootView = null;

    /**
     * Set in onCreate from SplashConfig's device type; it picks the age image there and is passed
     * to getSplashText when that image is clicked.
     */
    public int flag = 0;

    /**
     * Read from the launch intent in onCreate, defaulting to 0. The link spans read it at click
     * time, not when the spans are built, so they always use the value from the intent.
     */
    public int companyIndex = 0;

    private final String TAG = StringDecrypter.decryptString(new byte[]{}, 252);

    /**
     * Final refusal path: the stored agreement is cleared before the callback runs, so onClose
     * sees the refused state; with no callback only the activity is finished.
     */
    private void closeDialog() {
        AgreementHelper.getInstance(this).clearAgreement();
        if (AgreementHelper.getInstance(this).callback != null) {
            AgreementHelper.getInstance(this).callback.onClose();
        }
        finish();
    }

    /**
     * Builds a FixedSizeDialog 330 wide with wrap-content height. Its text always comes from
     * createSpannableString(1), the short link layout. A null listener leaves that button or icon
     * with no click handler.
     */
    private Dialog createMyDialog(Context context, String message, String ok, String no,
                                  View.OnClickListener okClickListener, View.OnClickListener noClickListener, View.OnClickListener closeClickListener) {
        Dialog mDialog = new FixedSizeDialog(context, 330, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.syj, R.style.loq);
        mDialog.setContentView(R.layout.syj);
        TextView messageTv = (TextView) mDialog.findViewById(R.id.oro);
        Button okButton = (Button) mDialog.findViewById(R.id.btn_positive);
        Button noButton = (Button) mDialog.findViewById(R.id.btn_negative);
        ImageView iv = (AppCompatImageView) mDialog.findViewById(R.id.s5z);
        // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpans in
        // the text.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        okButton.setText(ok);
        noButton.setText(no);
        if (okClickListener != null)
            okButton.setOnClickListener(okClickListener);
        if (noClickListener != null)
            noButton.setOnClickListener(noClickListener);
        if(closeClickListener!=null)iv.setOnClickListener(closeClickListener);
        return mDialog;
    }

    /**
     * Returns the agreement text with two or three linked ranges. Style 1 selects the short
     * strings used by the confirmation dialog; any other value selects the long strings used on
     * the main screen. An empty app name selects strings with two links, a set name with three.
     */
    private SpannableStringBuilder createSpannableString(int dialogStyle) {
        String appName = SplashConfig.getInstance().getAppName();
        String body = TextUtils.isEmpty(appName) ? getResources().getString(R.string.z6u)
                : getResources().getString(R.string.oas);

        // start offsets and lengths of the linked protocol names inside the text
        int indexForProtocol2 = 14;
        int indexForProtocol3 = 21;
        int protocol3Length = 8;
        int protocolLength = 6;
        int indexForProtocol1;
        // Worked ranges: style 1 gives link 1 at 2..6, link 2 at 7..11 and link 3 at 12..18; style
        // 0 keeps 14 and 21 and gives 7..13, 14..20 and 21..29 (end exclusive).
        if (dialogStyle == 1) {
            body = TextUtils.isEmpty(appName) ? getResources().getString(R.string.n3k) : getResources().getString(R.string.th_);
            indexForProtocol1 = 2;
            indexForProtocol3 = 12;
            indexForProtocol2 = 7;
            protocol3Length = 6;
            protocolLength = 4;
        } else {
            indexForProtocol1 = 7;
        }

        SpannableStringBuilder splb = new SpannableStringBuilder();

        splb.append(body);

        // With no app name only the first two ranges are colored; the third range gets neither a
        // color nor, further down, a click handler.
        if (TextUtils.isEmpty(appName)) {
            splb.setSpan(new ForegroundColorSpan(ViewUtils.parseColor(AgreementActivity.this, StringDecoder.decode(new byte[]{}, 65))), indexForProtocol1, indexForProtocol1 + protocolLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            splb.setSpan(new ForegroundColorSpan(ViewUtils.parseColor(AgreementActivity.this, StringDecoder.decode(new byte[]{}, 197))), indexForProtocol2, indexForProtocol2 + protocolLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            splb.setSpan(new ForegroundColorSpan(ViewUtils.parseColor(AgreementActivity.this, StringDecrypter.decryptString(new byte[]{}, 200))), indexForProtocol1, indexForProtocol1 + protocolLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            splb.setSpan(new ForegroundColorSpan(ViewUtils.parseColor(AgreementActivity.this, StringDecrypter.decryptString(new byte[]{}, 48))), indexForProtocol2, indexForProtocol2 + protocolLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            splb.setSpan(new ForegroundColorSpan(ViewUtils.parseColor(AgreementActivity.this, StringDecoder.decode(new byte[]{}, 125))), indexForProtocol3, indexForProtocol3 + protocol3Length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // First link: logs an event, then opens a web page chosen by companyIndex. updateDrawState
        // sets its own color and removes the underline ClickableSpan draws by default.
        splb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                StatsLogger.logEvent(StringDecoder.decode(new byte[]{}, 47));
                ConfigManager.obtain().openWebPage(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ViewUtils.parseColor(AgreementActivity.this, StringDecoder.decode(new byte[]{}, 183)));
                ds.setUnderlineText(false);
            }
        }, indexForProtocol1, indexForProtocol1 + protocolLength, 0);

        // Second link opens the fallback page for companyIndex and logs after opening, the reverse
        // of the first link's order.
        splb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ConfigManager.obtain().openFallbackPage(AgreementActivity.this, companyIndex);

                StatsLogger.logEvent(StringDecrypter.decryptString(new byte[]{}, 164));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ViewUtils.parseColor(AgreementActivity.this, StringDecrypter.decryptString(new byte[]{}, 211)));
                ds.setUnderlineText(false);
            }
        }, indexForProtocol2, indexForProtocol2 + protocolLength, 0);

        // The third link exists only in the app-name strings, matching the three colored ranges
        // set above.
        if (!TextUtils.isEmpty(appName)) {
            splb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ConfigManager.obtain().openSecondaryPage(AgreementActivity.this, companyIndex);
                    StatsLogger.logEvent(StringDecoder.decode(new byte[]{}, 114));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);

                    ds.setColor(ViewUtils.parseColor(AgreementActivity.this, StringDecoder.decode(new byte[]{}, 122)));
                    ds.setUnderlineText(false);
                }
            }, indexForProtocol3, indexForProtocol3 + protocol3Length, 0);
        }

        return splb;
    }


    /**
     * Maps the "unset" value -1 to 6. Flag 6 is in every list that onCreate and onClick check, so
     * by default the decline button shows and both close and decline ask for confirmation.
     */
    private int getAgreementFlag() {
        int dialogFlag = ConfigManager.obtain().getFlag();
        if (dialogFlag == -1) {
            dialogFlag = 6;
        }
        return dialogFlag;
    }

    /**
     * Shows the confirmation dialog and hides the main view behind it. Its positive button agrees
     * exactly as tag 2 does in onClick. Its negative button ends in refusal only for flags 3 and
     * 6; other flags, and the close icon, cancel the dialog and show the main view again.
     */
    private void showCancelDialog(final int agreementFlag) {

        StatsLogger.logEvent(StringDecoder.decode(new byte[]{}, 104));

        cancelDialog = createMyDialog(this, "",
                getString(R.string.gvc), getString(R.string.ymc),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatsLogger.logEvent(StringDecrypter.decryptString(new byte[]{}, 197));

                        cancelDialog.cancel();
                        AgreementHelper.getInstance(AgreementActivity.this).saveAgreement();
                        if (AgreementHelper.getInstance(AgreementActivity.this).callback != null) {
                            AgreementHelper.getInstance(AgreementActivity.this).callback.onAgree();
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatsLogger.logEvent(StringDecrypter.decryptString(new byte[]{}, 92));
                        if (agreementFlag == 3 || agreementFlag == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatsLogger.logEvent(StringDecrypter.decryptString(new byte[]{}, 65));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);

                    }
                }
        );
        // Back and outside taps cannot dismiss it, so the main view is only made visible again
        // through one of the dialog's buttons.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back keeps the screen from being left without a choice; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself are reported as not handled.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Android 9 适配
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P) {
            int currentApiVersion = Build.VERSION.SDK_INT;
            // For apps targeting API 28 or later running on API 26 or 27, only a debug log is
            // written and no orientation is requested; in all other cases the orientation comes
            // from SplashConfig's getIconRes.
            if (currentApiVersion >= Build.VERSION_CODES.O && currentApiVersion < Build.VERSION_CODES.P) {
                Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 167), StringDecrypter.decryptString(new byte[]{}, 21));
            } else {
                setRequestedOrientation(SplashConfig.getInstance().getIconRes());
            }
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getIconRes());
        }

        // Runs before super.onCreate and setContentView.
        SplashConfig.getInstance().applyFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.q49);

        // Full width, content height and centered gravity make the activity window look like a
        // dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        final TextView titleSplashControl = (TextView) findViewById(R.id.rew);
        TextView titleContactControl = (TextView) findViewById(R.id.nx_);
        TextView titleStorageControl = (TextView) findViewById(R.id.lsl);

        // All three titles start hidden; each configured label shows every title whose marker text
        // it contains, so one label can show several. An absent or empty label list shows only the
        // contact title.
        titleSplashControl.setVisibility(View.GONE);
        titleContactControl.setVisibility(View.GONE);
        titleStorageControl.setVisibility(View.GONE);

        String[] configTitle = SplashConfig.getInstance().getButtonLabels();
        if (configTitle != null && configTitle.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getButtonLabels().length; i++) {
                String title = SplashConfig.getInstance().getButtonLabels()[i];
                if (title.contains(StringDecrypter.decryptString(new byte[]{}, 12))) {
                    titleContactControl.setVisibility(View.VISIBLE);
                    titleContactControl.setText(getResources().getString(R.string.k4g) + getResources().getString(R.string.vs6));
                }
                if (title.contains(StringDecrypter.decryptString(new byte[]{}, 181))) {
                    titleSplashControl.setVisibility(View.VISIBLE);
                    titleSplashControl.setText(getResources().getString(R.string.z38) + getResources().getString(R.string.bqs));
                }
                if (title.contains(StringDecrypter.decryptString(new byte[]{}, 200))) {
                    titleStorageControl.setVisibility(View.VISIBLE);
                    titleStorageControl.setText(getResources().getString(R.string.nyz) + getResources().getString(R.string.ze0));
                }
            }
        } else {
            titleContactControl.setVisibility(View.VISIBLE);
            titleContactControl.setText(getResources().getString(R.string.k4g) + getResources().getString(R.string.vs6));
        }


        // companyIndex is set before the link text is built. The spans read the field when tapped
        // anyway.
        companyIndex = getIntent().getIntExtra(StringDecrypter.decryptString(new byte[]{}, 253), 0);

        TextView tv1 = (TextView) findViewById(R.id.uz5);

        tv1.setMovementMethod(LinkMovementMethod.getInstance());
        // Style 0 selects the long strings and offsets.
        tv1.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.a5h);
        // onClick dispatches on these tags: 1 close, 2 agree, 3 decline. The tag numbers do not
        // follow the order the buttons are looked up in.
        closeBtn.setTag(1);

        nagativeBtn = (Button) findViewById(R.id.big);
        nagativeBtn.setTag(3);

        positiveBtn = (Button) findViewById(R.id.fdd);
        positiveBtn.setTag(2);


        ageAppropriateTips = (ImageView) findViewById(R.id.z5m);
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 238), StringDecrypter.decryptString(new byte[]{}, 246) + SplashConfig.getInstance().getDeviceType());
        // Records the device type in flag while switching on it: values 1, 2 and 3 each show their
        // own image; anything else hides the image.
        switch (flag = SplashConfig.getInstance().getDeviceType()) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.a7l));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.u91));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.srm));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);

        // The age image has no tag, so its clicks take onClick's id branch instead of the tag
        // switch.
        ageAppropriateTips.setOnClickListener(this);

        int dialogFlag = getAgreementFlag();
        // The decline button is only offered for flags 4, 5 and 6; a -1 flag becomes 6 and shows
        // it.
        if (dialogFlag == 4 || dialogFlag == 5 || dialogFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        ChannelReader.reportShown(this);

        StatsLogger.logEvent(StringDecoder.decode(new byte[]{}, 210));
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            // Tags are the boxed integers set in onCreate, unboxed here for the switch.
            int tag = (int) view.getTag();
            // 判断点击了哪一个按钮。
            switch (tag) {
                // Close asks for confirmation for flags 2, 3, 5 and 6 and refuses at once
                // otherwise. Example: flag -1 becomes 6, the dialog opens, and its negative button
                // then refuses because 6 is in its list; with flag 2 the dialog opens, but that
                // button only returns to this screen.
                case 1:
                    StatsLogger.logEvent(StringDecrypter.decryptString(new byte[]{}, 228));
                    int dialogFlag = getAgreementFlag();
                    if (dialogFlag == 2 || dialogFlag == 3 ||
                            dialogFlag == 5 || dialogFlag == 6) {
                        showCancelDialog(dialogFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                // Agree saves the agreement before notifying the callback, then finishes.
                case 2:
                    StatsLogger.logEvent(StringDecoder.decode(new byte[]{}, 150));
                    AgreementHelper.getInstance(this).saveAgreement();
                    if (AgreementHelper.getInstance(this).callback != null) {
                        AgreementHelper.getInstance(AgreementActivity.this).callback.onAgree();
                    }
                    finish();
                    break;
                // Decline asks for confirmation only for flags 5 and 6; flag 4 refuses
                // immediately.
                case 3:
                    StatsLogger.logEvent(StringDecoder.decode(new byte[]{}, 184));
                    int agreementFlag = getAgreementFlag();
                    if (agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;

            }
        } else {
            // Only the age image is handled here. The link comes from getSplashText with the
            // stored flag, and an empty or null result opens nothing.
            if (view.getId() == R.id.z5m) {
                String url = SplashConfig.getInstance().getSplashText(AgreementActivity.this, flag);

                if (!TextUtils.isEmpty(url)) {
                    SplashConfig.getInstance().openLink(AgreementActivity.this, url);
                }
            }
        }
    }

}
