/*
 * Static helpers that turn a message into one or more JustifiedTextView rows appended to a
 * LinearLayout. addTextLines normalises the message, then either adds it whole or splits it and
 * adds one row per piece through addTextToLayout, which builds each row with createTextView. Views
 * that are not LinearLayouts are silently left unchanged.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.text.JustifiedTextView;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;

public class ViewTextHelper {
    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void addTextToLayout(String message, View view) {
        if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            TextView textView = createTextView(layout.getContext());
            textView.setText(message);
            layout.addView(textView);
        }
    }
    public static void addTextLines(String message, View view) {
        // Null view or message returns at once, before any string test can fail.
        if (view == null || message == null) return;
        if (!TextUtils.isEmpty(message)) {
            // The substring tested for and the one replaced come from separate calls, so the
            // replacement can run even when the tested text is absent.
            if (message.contains(StringDecrypter.decryptString(new byte[] {}, 215))) {
                message = message.replace(StringDecrypter.decryptString(new byte[] {}, 69), StringDecrypter.decryptString(new byte[] {}, 97));
            }
        }
        // Without this marker the message is added as a single row and not split.
        if (!message.contains(StringDecrypter.decryptString(new byte[] {}, 144))) {
            String tag = StringDecoder.decodeString(new byte[] {}, 174);
            String msgs = StringDecrypter.decryptString(new byte[] {}, 241);
            Logger.logDebugMessage(tag, msgs);
            addTextToLayout(message, view);
            return;
        }
        // One text view per split line
        String[] lines = message.split(StringDecoder.decodeString(new byte[] {-98}, 148));
        if (lines != null && lines.length > 0) {
            for (int i = 0; i < lines.length; i++) {
                addTextToLayout(lines[i], view);
            }
        } else {
            // Reached for that empty array; the whole message then becomes one row so nothing is
            // lost.
            String tag = StringDecoder.decodeString(new byte[] {}, 88);
            String msgs = StringDecrypter.decryptString(new byte[] {}, 122);
            Logger.logDebugMessage(tag, msgs);
            addTextToLayout(message, view);
        }
    }
    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        // 10 dp of extra spacing, converted to pixels, with a multiplier of 1.
        textView.setLineSpacing(dpToPx(context, 10), 1);
        textView.setTextColor(Color.BLACK);
        // The one-argument setTextSize takes sp units.
        textView.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 4 px top margin is raw pixels, not converted from dp like the line spacing.
        params.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(params);
        return textView;
    }
}
