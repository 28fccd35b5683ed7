package app.agreement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A centred dialog of a fixed width in dp; a height above zero is in dp too, else a layout constant.
 */
public class FixedSizeDialog extends Dialog {

    public FixedSizeDialog(Context context, int widthDp, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        float density = context.getResources().getDisplayMetrics().density;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (widthDp * density + 0.5f);
        params.height = height > 0 ? (int) (height * density + 0.5f) : height;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
