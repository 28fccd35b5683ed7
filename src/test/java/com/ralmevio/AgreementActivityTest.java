/*
 * Drives the privacy agreement screen the way the program opens it. SdkManager.openPrivacyPage
 * starts AgreementActivity from a host activity, and Robolectric builds the activity from that
 * recorded intent. Settings come from the singleton SplashConfig, and the answer reaches
 * AgreementHelper's callback, whose calls are collected in answers. One test follows a policy
 * link, opens the dialog, then agrees. The other starts from a saved agreement, cancels a close
 * prompt, then declines and checks that the saved answer is cleared.
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.yx.kzhcr.vivo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.agreement.AgreementHelper;
import app.analytics.core2.SdkManager;
import app.config2.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    /**
     * Records callback calls in order; JUnit makes a new instance for each test, so each test
     * starts with an empty list.
     */
    final List<String> answers = new ArrayList<>();

    @After
    public void dropSettings() { // the splash config outlives one test's app
        SplashConfig.getInstance().getConfigMap().clear();
    }

    /** Opens the agreement the way the program does: SdkManager.openPrivacyPage over the current activity. */
    AgreementActivity open(Activity host) {
        SdkManager.getInstance().openPrivacyPage();
        // The start is only recorded by Robolectric, so the intent is taken from the host and the
        // activity is built from it by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
    }

    @Test
    public void agreeSavesTheAnswerAndLinksOpenThePolicyPages() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The first link opens this URL, as the check below confirms.
        SplashConfig.getInstance().getConfigMap().put("userAgreementUrl", "https://example.com/terms");
        SplashConfig.getInstance().getConfigMap().put("ageRating", "1");
        SplashConfig.getInstance().getConfigMap().put("ageText", "8+");
        AgreementHelper.getInstance(host).callback = new AgreementHelper.Callback() {
            public void onAgree() { answers.add("agree"); }
            public void onClose() { answers.add("close"); }
        };
        AgreementActivity agreement = open(host);
        TextView text = agreement.findViewById(R.id.uz5);
        assertEquals(agreement.getString(R.string.z6u), text.getText().toString());
        // The text holds two clickable links, and the first one opens the user agreement URL.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        // The started intent's data is the configured URL.
        assertEquals("https://example.com/terms", shadowOf(agreement).getNextStartedActivity().getDataString());

        // This button shows a dialog, which is checked through the latest dialog Robolectric has
        // seen.
        agreement.findViewById(R.id.z5m).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Agreeing finishes the activity, stores the agreement in SdkManager and calls onAgree
        // exactly once.
        agreement.findViewById(R.id.fdd).performClick();
        assertTrue(agreement.isFinishing());
        assertTrue(SdkManager.getInstance().isPrivacyAgreed());
        assertEquals("[agree]", answers.toString());
    }

    @Test
    public void closingAsksAgainAndDecliningClearsTheAnswer() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // An agreement is saved beforehand, so the decline below must clear it.
        AgreementHelper.getInstance(host).saveAgreement();
        AgreementHelper.getInstance(host).callback = new AgreementHelper.Callback() {
            public void onAgree() { answers.add("agree"); }
            public void onClose() { answers.add("close"); }
        };
        AgreementActivity agreement = open(host);
        View root = agreement.findViewById(R.id.q49);
        // Tapping close hides the root view behind a confirmation dialog.
        agreement.findViewById(R.id.a5h).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, root.getVisibility());
        assertEquals(agreement.getString(R.string.ymc), ((TextView) ask.findViewById(R.id.btn_negative)).getText().toString());
        // Dismissing the prompt through this view brings the root view back.
        ask.findViewById(R.id.s5z).performClick();
        assertEquals(View.VISIBLE, root.getVisibility());

        agreement.findViewById(R.id.big).performClick();
        // Declining through the negative button finishes the activity, clears the agreement and
        // calls only onClose.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertTrue(agreement.isFinishing());
        assertFalse(SdkManager.getInstance().isPrivacyAgreed());
        assertEquals("[close]", answers.toString());
    }
}
