/*
 * Supplies ListView rows for the feedback dialog from a single list of AdNode objects, in either
 * top-level or sub-level mode. setItems and setSubItems replace the whole list and set the mode;
 * both ignore null or empty input, which leaves the previous rows and mode in place.
 * getItemViewType chooses one of three layouts built in code (a row with an arrow, a two-line row
 * with a subtitle, a one-line row), and getView calls the matching builder and hides the divider
 * on the last row. Each layout stores a ViewHolder in its root view's tag, so recycled rows are
 * rebound without rebuilding their views.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetImageLoader;
import com.vivo.mobilead.util.ResourceUtil;
import app.util2.DensityUtils;

import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ReasonAdapter extends BaseAdapter{

    /**
     * Caches a row's views; subtitle stays null in one-line rows, which never read it.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView divider;
    }

    /**
     * Owned list: the caller's nodes are copied in with addAll, so changes the caller later makes
     * to its own list do not appear until the next set call.
     */
    private ArrayList<AdNode> items = new ArrayList<>();
    /**
     * True after setSubItems and false after setItems; while true it forces every row to type 1.
     */
    private boolean subMode = false;
    private Context context;

    public ReasonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Four types are declared so every value getItemViewType returns (0 to 3) lies below this
        // count, as ListView requires. ListView also reuses a convertView only for a row of the
        // same type, which lets each builder trust the view's tag.
        return 4;
    }

    // 1: row of a sub-level, 3: row with children, 2: row with subtitle, 0: plain row
    @Override
    public int getItemViewType(int position) {
        AdNode node = getItem(position);
        // The mode is checked first, so rows in a sub-level use the one-line layout even if they
        // have children or a type.
        if (subMode) {
            return 1;
        }
        // For example, a top-level node with two children and a non-empty type gets 3, because
        // children are checked before the type.
        if (node.getChildren() != null && node.getChildren().size() > 0) {
            return 3;
        }
        if (!TextUtils.isEmpty(node.getType())) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdNode getItem(int position) {
        // No bounds check is done: ArrayList.get throws for a position outside 0 to size minus
        // one.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(ArrayList<AdNode> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        // Switching back to top-level mode restores the per-type layouts.
        subMode = false;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSubItems(ArrayList<AdNode> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        // Every row of the new list becomes type 1 until setItems is called again.
        subMode = true;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        // Types 0 and 1 both fall through to the one-line layout, which then picks its padding by
        // mode.
        if (getItemViewType(position) == 3) {
            view = getExpandableView(position, convertView);
        } else if (getItemViewType(position) == 2) {
            view = getTwoLineView(position, convertView);
        } else {
            view = getOneLineView(position, convertView);
        }
        ViewHolder vh = (ViewHolder) view.getTag();
        // INVISIBLE keeps the 0.5 dp height but hides the line; with three items, only position 2
        // loses its divider.
        if (position == getCount() - 1) {
            vh.divider.setVisibility(View.INVISIBLE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Builds or reuses a vertical row with a title, a smaller subtitle and a 0.5 dp divider, with
     * 20.33 dp side padding.
     */
    private View getTwoLineView(int position, View convertView) {
        ViewHolder vh;
        View view;
        if (convertView == null) {
            LinearLayout l = new LinearLayout(context);
            l.setOrientation(LinearLayout.VERTICAL);
            l.setPadding(DensityUtils.dpToPx(context, 20.33f), 0, DensityUtils.dpToPx(context, 20.33f), 0);
            TextView title = new TextView(context);
            title.setTextColor(ResourceUtil.parseColor(StringDecoder.decryptString(new byte[]{}, 213)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dpToPx(context, 10.33f), 0, 0);
            l.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView subtitle = new TextView(context);
            subtitle.setTextColor(ResourceUtil.parseColor(StringDecoder.decryptString(new byte[]{}, 130)));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitle.setSingleLine();
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            subtitle.setPadding(0, DensityUtils.dpToPx(context, 2.33f), 0, DensityUtils.dpToPx(context, 9.33f));
            l.addView(subtitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 207)));
            l.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 0.5f)));
            vh = new ViewHolder();
            vh.title = title;
            vh.subtitle = subtitle;
            vh.divider = divider;
            l.setTag(vh);
            view = l;
        } else {
            vh = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        AdNode item = getItem(position);
        // The title shows the node's getUrl() value and the subtitle its getType() value, the
        // field that decided this row's type.
        vh.title.setText(item.getUrl());
        vh.subtitle.setText(item.getType());
        return view;
    }

    /**
     * Builds or reuses a vertical row with a single title line and a divider below it.
     */
    private View getOneLineView(int position, View convertView) {
        ViewHolder vh;
        View view;
        if (convertView == null) {
            LinearLayout l = new LinearLayout(context);
            l.setOrientation(LinearLayout.VERTICAL);
            l.setPadding(DensityUtils.dpToPx(context, 20.33f), 0, DensityUtils.dpToPx(context, 20.33f), 0);
            TextView title = new TextView(context);
            title.setTextColor(ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 163)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setSingleLine();
            title.setGravity(Gravity.LEFT);
            title.setEllipsize(TextUtils.TruncateAt.END);
            l.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 73)));
            l.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 0.5f)));
            vh = new ViewHolder();
            vh.title = title;
            vh.divider = divider;
            l.setTag(vh);
            view = l;
        } else {
            vh = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        AdNode item = getItem(position);
        vh.title.setText(item.getUrl());
        // Padding is set on every bind, not at creation, so a row's height follows the current
        // mode: 14.33 dp above and below in a sub-level, and 19.33 dp above with 20.33 dp below at
        // the top level.
        if (subMode) {
            vh.title.setPadding(0, DensityUtils.dpToPx(context, 14.33f), 0, DensityUtils.dpToPx(context, 14.33f));
        } else {
            vh.title.setPadding(0, DensityUtils.dpToPx(context, 19.33f), 0, DensityUtils.dpToPx(context, 20.33f));
        }
        return view;
    }

    /**
     * Builds or reuses a row with an arrow on the right and a title and subtitle stacked to its
     * left. The arrow's top and bottom margins (25.67 dp and 29.73 dp) mainly set the row's
     * height.
     */
    private View getExpandableView(int position, View convertView) {
        ViewHolder vh;
        View view;
        if (convertView == null) {
            RelativeLayout l = new RelativeLayout(context);
            l.setPadding(DensityUtils.dpToPx(context, 20.33f), 0, DensityUtils.dpToPx(context, 20.33f), 0);
            ImageView arrow = new ImageView(context);
            arrow.setId(AdViewUtils.nextViewId());
            arrow.setImageDrawable(AssetImageLoader.loadDrawable(context, StringDecrypter.decryptString(new byte[]{}, 92)));
            l.addView(arrow, new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 7.67f), DensityUtils.dpToPx(context, 13.27f)) {{
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                topMargin = DensityUtils.dpToPx(context, 25.67f);
                bottomMargin = DensityUtils.dpToPx(context, 29.73f);
                leftMargin = DensityUtils.dpToPx(context, 20.53f);
            }});
            TextView title = new TextView(context);
            title.setId(AdViewUtils.nextViewId());
            title.setTextColor(ResourceUtil.parseColor(StringDecoder.decryptString(new byte[]{}, 247)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dpToPx(context, 14f), 0, 0);
            l.addView(title, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT) {{
                addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // LEFT_OF the arrow stops a long title from running under the arrow, so it is cut
                // off with an ellipsis instead.
                addRule(RelativeLayout.LEFT_OF, arrow.getId());
            }});
            TextView subtitle = new TextView(context);
            subtitle.setTextColor(ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 2)));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitle.setSingleLine();
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            subtitle.setPadding(0, DensityUtils.dpToPx(context, 2.33f), 0, DensityUtils.dpToPx(context, 14.67f));
            l.addView(subtitle, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT) {{
                addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                addRule(RelativeLayout.LEFT_OF, arrow.getId());
                addRule(RelativeLayout.BELOW, title.getId());
            }});
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 177)));
            l.addView(divider, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 0.5f)) {{
                // The divider is placed below the arrow, so the arrow's bottom margin sets where
                // the line falls.
                addRule(RelativeLayout.BELOW, arrow.getId());
            }});
            vh = new ViewHolder();
            vh.title = title;
            vh.subtitle = subtitle;
            vh.divider = divider;
            l.setTag(vh);
            view = l;
        } else {
            vh = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        AdNode item = getItem(position);
        vh.title.setText(item.getUrl());
        // The subtitle shows getType(), and the children themselves appear only after the dialog
        // switches levels on a click.
        vh.subtitle.setText(item.getType());
        return view;
    }

}
