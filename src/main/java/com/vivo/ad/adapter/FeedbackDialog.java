/*
 * Shows a rounded white dialog listing feedback reasons from an AdModel's tag list, lets the user
 * step one level into a reason's children, and records the final choice. Builder gathers the
 * model, ad id and listeners, then builds the dialog, whose constructor creates the window and
 * list, binds the data and calls show(). show() opens only when the context is an Activity that is
 * not finishing and the tag list is non-empty; if the model's extras are already marked disliked
 * it only shows a toast. A click on a row without children dismisses the dialog, toasts, notifies
 * the ReasonListener, reports the choice and marks the extras disliked. A click on a row with
 * children switches the shared ReasonAdapter to those children and inserts a back header above the
 * list.
 */
package com.vivo.ad.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNode;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetImageLoader;
import com.vivo.mobilead.util.ResourceUtil;
import app.util2.DensityUtils;
import com.vivo.mobilead.wrapper.DismissListenerWrapper;
import com.vivo.mobilead.wrapper.ShowListenerWrapper;

import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class FeedbackDialog extends Dialog {

    /**
     * Receives the getTitle() value of the node the user finally picked, after the dialog is
     * dismissed.
     */
    public static interface ReasonListener {
        public  void onReasonSelected(String reason);
    }

    /**
     * show() checks that this is an Activity before opening, and showToast casts it to Activity on
     * that assumption.
     */
    private Context context;
    /**
     * Holds the list, plus the header at index 0 while a sub-level is shown, so it has one or two
     * children.
     */
    private DislikeLayout container;
    /**
     * Assigned in createHeader, so it stays null until the first sub-level is opened.
     */
    private TextView title;
    private ListView listView;
    /**
     * One adapter serves both levels; its contents and mode are swapped rather than a new adapter
     * being set.
     */
    private ReasonAdapter adapter;
    /**
     * Built lazily on first drill-down and then reused, and attached only while a sub-level is
     * shown.
     */
    private View header;
    private String adId;
    private AdModel data;
    private ReasonListener listener;

    /**
     * All views are built here before bind(), so the list is filled only later, in show().
     */
    public FeedbackDialog(@NonNull Context context, int gravity, float y) {
        super(context);
        this.context = context;
        setup(gravity, y);
    }

    private void setup(int gravity, float y) {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // requestWindowFeature must run before the setContentView call at the end of this method,
        // or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        if (w != null) {
            WindowManager.LayoutParams wl = w.getAttributes();
            // y is taken in dp and converted to a pixel offset from the gravity edge; showCenter
            // passes 0, which leaves the dialog centred.
            wl.y = DensityUtils.dpToPx(context, y);
            w.setGravity(gravity);
            // A transparent window background lets only the rounded white drawable show, so its 10
            // dp corners are visible.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        GradientDrawable main = new GradientDrawable();
        main.setShape(GradientDrawable.RECTANGLE);
        main.setColor(Color.WHITE);
        main.setCornerRadius(DensityUtils.dpToPx(context, 10f));
        container = new DislikeLayout(context, DensityUtils.dpToPx(context, 249f));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(main);
        adapter = new ReasonAdapter(context);
        listView = new ListView(context);
        // The same GradientDrawable instance backs both the container and the list.
        listView.setBackground(main);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                AdNode node = adapter.getItem(pos);
                if (node == null) {
                    return;
                }
                // A node with a null or empty child list is a final choice; any other node opens
                // its children as a sub-level.
                if (node.getChildren() == null || node.getChildren().size() == 0) {
                    onItemSelected(node);
                } else {
                    // The node's getUrl() value becomes the header title; showSubItems drops the
                    // click when it is empty.
                    showSubItems(node.getUrl(), node.getChildren());
                }
            }
        });
        container.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The width is fixed at 320 dp, and the height wraps the list.
        setContentView(container, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320f),
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must be called before show(), because show() returns without displaying while data is null.
     */
    public void bind(AdModel data, String adId) {
        this.data = data;
        this.adId = adId;
    }

    public void setListener(ReasonListener l) {
        this.listener = l;
    }

    /**
     * Does nothing when the Activity is finishing; the message text comes from StringDecrypter.
     */
    private void showToast() {
        Activity a = (Activity) context;
        if (a.isFinishing()) {
            return;
        }
        Toast toast = Toast.makeText(context, StringDecrypter.decryptString(new byte[]{}, 188), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Dismisses before the other steps so the toast appears without the dialog; setting disliked
     * makes the next show() on this model only toast.
     */
    private void onItemSelected(AdNode node) {
        dismiss();
        showToast();
        if (listener != null) {
            listener.onReasonSelected(node.getTitle());
        }
        AdReportUtils.reportAdAction(data, node.getTitle(), adId);
        if (data.getExtras() != null) {
            data.getExtras().setDisliked(true);
        }
    }

    @Override
    public void show() {
        // Returns silently for a missing or non-Activity context or a finishing Activity, so
        // callers get no signal that nothing was shown.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (data == null || data.getTagList() == null || data.getTagList().size() == 0) {
            return;
        }
        // A model already marked disliked gets only the toast, so a reason is recorded at most
        // once for those extras.
        if (data.getExtras() != null && data.getExtras().isDisliked()) {
            showToast();
            return;
        }
        // Loading the top level before super.show() means the first frame shows the top-level
        // reasons even if a sub-level was open earlier.
        showItems();
        super.show();
    }

    /**
     * Also serves as the back button's handler, returning from a sub-level to the top level.
     */
    private void showItems() {
        // the header is only present while a sub-level is shown
        if (header != null && container.getChildCount() == 2) {
            container.removeView(header);
        }
        // setItems ignores an empty list, but show() has already required a non-empty tag list.
        adapter.setItems(data.getTagList());
    }

    private void showSubItems(String title, ArrayList<AdNode> subItems) {
        if (subItems == null || subItems.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (header == null) {
            header = createHeader();
        }
        this.title.setText(title);
        // Inserting at index 0 puts the header above the list and gives the container the two
        // children that showItems checks for.
        container.addView(header, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter.setSubItems(subItems);
    }

    /**
     * Builds a row with a back arrow on the left, the title filling the space to its right, and a
     * 0.5 dp divider under the title indented 20.33 dp.
     */
    private View createHeader() {
        RelativeLayout view = new RelativeLayout(context);
        view.setPadding(0, 0, DensityUtils.dpToPx(context, 20.33f), 0);
        int pad = DensityUtils.dpToPx(context, 10f);
        RelativeLayout back = new RelativeLayout(context);
        back.setId(AdViewUtils.nextViewId());
        back.setPadding(DensityUtils.dpToPx(context, 20.33f), pad, pad, pad);
        {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(AssetImageLoader.loadDrawable(context, StringDecrypter.decryptString(new byte[]{}, 231)));
            back.addView(iv, new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 7.67f), DensityUtils.dpToPx(context, 13.27f)));
        }
        view.addView(back, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            addRule(RelativeLayout.ALIGN_LEFT);
            addRule(RelativeLayout.CENTER_VERTICAL);
        }});
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItems();
            }
        });
        title = new TextView(context);
        title.setId(AdViewUtils.nextViewId());
        title.setTextColor(ResourceUtil.parseColor(StringDecoder.decryptString(new byte[]{}, 14)));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setPadding(DensityUtils.dpToPx(context, 5f), DensityUtils.dpToPx(context, 15.33f),
                DensityUtils.dpToPx(context, 5f), DensityUtils.dpToPx(context, 16.67f));
        view.addView(title, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // With RIGHT_OF the back button, the MATCH_PARENT title fills only the remaining width
            // and keeps its text centred there.
            addRule(RelativeLayout.RIGHT_OF, back.getId());
            rightMargin = DensityUtils.dpToPx(context, 17.67f);
        }});
        {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(new ColorDrawable(ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 37))));
            view.addView(iv, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 0.5f)) {{
                addRule(RelativeLayout.BELOW, title.getId());
                leftMargin = DensityUtils.dpToPx(context, 20.33f);
            }});
        }
        return view;
    }

    /**
     * Collects optional settings; every showAt call creates and shows a new dialog from them.
     */
    public static class Builder {

        private AdModel data;
        private Context context;
        private String adId;
        private OnDismissListener dismissListener;
        private OnShowListener showListener;
        private ReasonListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(AdModel data) {
            this.data = data;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener l) {
            this.dismissListener = l;
            return this;
        }

        public Builder setOnShowListener(OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setListener(ReasonListener listener) {
            this.listener = listener;
            return this;
        }

        public void showCenter() {
            showAt(Gravity.CENTER, 0f);
        }

        /**
         * The dialog may still not appear, because show() applies its own guards.
         */
        public void showAt(int gravity, float y) {
            FeedbackDialog dialog = new FeedbackDialog(context, gravity, y);
            dialog.bind(data, adId);
            // Listeners are attached before show() so the show listener can fire for this opening.
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setListener(listener);
            dialog.show();
        }
    }
}
