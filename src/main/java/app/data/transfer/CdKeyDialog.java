/*
 * A dialog that collects a code typed by the user and hands it to a CdKeyCallback. onCreate
 * inflates the layout, wires the confirm and close images to the shared onClick, sizes the window
 * to 90% of the screen width and lets a touch outside cancel it. onClick fades the tapped view in,
 * then either checks the text field and forwards its text, or dismisses the dialog.
 */
package app.data.transfer;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yx.kzhcr.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class CdKeyDialog extends Dialog implements View.OnClickListener{

    public LayoutInflater inflater;

    public ImageView closeBtClose;

    public ImageView btConfirm;

    public EditText etInputNums;

    public CdKeyCallback callback;

    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The width is a fraction of the display width in pixels; for example, ratio 0.9 on a
     * 1080-pixel-wide screen gives (int)(1080 * 0.9) = 972. The height wraps the content.
     */
    public void setWidthRatio(float ratio) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int) ((double) metrics.widthPixels * ratio) ;
        dialogWindow.setAttributes(lp);
    }

    public void setCallback(CdKeyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        // Each tap replays a 300 ms alpha fade from fully transparent to opaque on the tapped
        // view, whichever button it is.
        ObjectAnimator objectAnimator= ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f)
                .setDuration(300);

        objectAnimator.start();

        // R.id.nxv is the confirm image bound in initViews, and R.id.esn is the close image.
        if(v.getId()== R.id.nxv){
            String cdKey = etInputNums.getText().toString();
            // Empty input shows a short toast and returns without calling the callback;
            // whitespace-only text is not empty and is passed on.
            if(TextUtils.isEmpty(cdKey)){
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 132), Toast.LENGTH_SHORT).show();
                return;
            }
            // With no callback set, a non-empty code is dropped and the dialog stays open.
            if(callback!=null){
                callback.startUseCDKey(cdKey);
            }
        }else if(v.getId()== R.id.esn) {
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public void initViews(){
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(StringDecrypter.decryptString(new byte[]{}, 108));

        // The layout is inflated with no parent and then installed as the whole dialog content by
        // setContentView below.
        ViewGroup viewGroup= (ViewGroup) inflater.inflate(R.layout.fpu,null);
        closeBtClose =viewGroup.findViewById(R.id. esn);
        etInputNums =viewGroup.findViewById(R.id.ym8);
        btConfirm =viewGroup.findViewById(R.id. nxv);

        btConfirm.setOnClickListener(this);

        closeBtClose.setOnClickListener(this);

        setContentView(viewGroup);

        // A transparent window background means only the layout's own drawables show around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Implemented by the owner to receive the non-empty code entered when confirm is tapped.
     */
    public interface CdKeyCallback {
        void startUseCDKey(String cdKey);
    }
}
