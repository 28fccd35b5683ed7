/*
 * Renders AdNode entries as fixed-height list rows built in code: a left icon, a title and
 * subtitle column, a right arrow and a bottom divider. setItems replaces the adapter's list and
 * sets the icon-hiding mode. getView hands off to getItemView, which builds a row and its
 * ViewHolder once and then rebinds recycled rows. Icons load asynchronously through ImageLoader,
 * and the icon view's tag keeps late results off a row that now shows another item. With
 * setShowFooter(true) the last row is restyled as a clickable footer.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetImageLoader;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.ResourceUtil;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;

import java.util.ArrayList;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdListAdapter extends BaseAdapter {
    /**
     * Icon-hiding mode from setItems. 0 leaves a hidden icon INVISIBLE, which keeps its 20 dp
     * slot; any other value makes it GONE.
     */
    private int mode;
    private Context context;
    /**
     * Adapter-owned list that setItems copies into, so later changes to the caller's list are not
     * seen until setItems is called again.
     */
    private ArrayList<AdNode> items = new ArrayList<AdNode>();
    /**
     * Read on every bind. setShowFooter does not call notifyDataSetChanged, so a change shows only
     * when rows are next rebound.
     */
    private boolean showFooter;

    /**
     * Kept in the row root's tag so a recycled row skips building and view lookups.
     */
    public static class ViewHolder {
        public View root;
        public ImageView image;
        public TextView title, subtitle;
        public ImageView divider, arrow;
    }

    public AdListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static accessor the image error callback uses to read the mode at callback time rather than
     * at bind time.
     */
    public static int getMode(AdListAdapter adapter) {
        return adapter.mode;
    }

    @Override
    public AdNode getItem(int position) {
        return items.get(position);
    }

    /**
     * Builds the row when convertView is null and otherwise reuses it. Every visibility, text,
     * tag, tint and clickability is then set again for this position, because a recycled row keeps
     * the previous item's state.
     */
    private View getItemView(int position, View convertView) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout root = new RelativeLayout(context);
            view = root;
            // Row height is fixed at 67.6 dp, converted to pixels for this device.
            view.setLayoutParams(
                new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(context, 67.6f)
                )
            );
            // Arrow of 7.67 by 13.27 dp, centered vertically at the right edge, with its image
            // loaded from a decoded asset name. It is shown only for items with children.
            ImageView arrow = new ImageView(context);
            arrow.setId(AdViewUtils.nextViewId());
            arrow.setImageDrawable(
                AssetImageLoader.loadDrawable(
                    context,
                    StringDecrypter.decryptString(new byte[]{}, 238)
                )
            );
            RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(context, 7.67f),
                DensityUtils.dpToPx(context, 13.27f)
            );
            arrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowLp.leftMargin = DensityUtils.dpToPx(context, 20.53f);
            arrowLp.rightMargin = DensityUtils.dpToPx(context, 20.53f);
            root.addView(arrow, arrowLp);

            ImageView image = new ImageView(context);
            image.setId(AdViewUtils.nextViewId());
            RelativeLayout.LayoutParams icLp = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(context, 20),
                DensityUtils.dpToPx(context, 20)
            );
            icLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            icLp.addRule(RelativeLayout.CENTER_VERTICAL);
            icLp.leftMargin = DensityUtils.dpToPx(context, 19);
            // Starts INVISIBLE so the slot is kept until an icon actually loads.
            image.setVisibility(View.INVISIBLE);
            root.addView(image, icLp);

            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            );
            container.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = new TextView(context);
            title.setId(AdViewUtils.nextViewId());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            container.addView(title);

            TextView subtitle = new TextView(context);
            subtitle.setTextColor(ResourceUtil.parseColor(StringDecrypter.decryptString(new byte[]{}, 102)));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            subtitle.setSingleLine();
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(subtitle);

            // Copies the container's MATCH_PARENT size into RelativeLayout params and places the
            // text right of the icon. The 46 dp right margin keeps text clear of the arrow, which
            // takes 7.67 + 20.53 = 28.2 dp from the right edge.
            RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(container.getLayoutParams());
            clp.addRule(RelativeLayout.RIGHT_OF, image.getId());
            clp.leftMargin = DensityUtils.dpToPx(context, 17);
            clp.rightMargin = DensityUtils.dpToPx(context, 46);
            root.addView(container, clp);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(
                ResourceUtil.parseColor(StringDecoder.decode(new byte[]{}, 197))
            );
            RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context, 0.5f)
            );
            dlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(divider, dlp);

            holder = new ViewHolder();
            holder.title = title;
            holder.subtitle = subtitle;
            holder.divider = divider;
            holder.arrow = arrow;
            holder.root = view;
            holder.image = image;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        AdNode item = getItem(position);
        // Icon visibility is reset by mode before binding. Mode 0 keeps the slot so titles line up
        // whether or not an icon arrives.
        if (mode == 0) {
            // hide with placeholder
            holder.image.setVisibility(View.INVISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // The title shows getUrl(). Its color is reset because the footer branch may have
        // recolored this recycled view.
        holder.title.setText(item.getUrl());
        holder.title.setTextColor(Color.BLACK);
        // The subtitle collapses when getType() is null or empty, leaving the title alone in the
        // vertically centered column.
        if (!TextUtils.isEmpty(item.getType())) {
            holder.subtitle.setText(item.getType());
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }
        final String iconUrl = item.getDescription();
        if (!TextUtils.isEmpty(iconUrl)) {
            // The tag records which URL this view now expects, and both callbacks compare against
            // it. A row rebound from item A to item B therefore ignores A's late bitmap or error.
            holder.image.setTag(iconUrl);
            holder.image.setVisibility(View.INVISIBLE);
            final ViewHolder holderRef = holder;
            ImageLoader.getInstance().load(iconUrl, new LoadCallback() {
                @Override
                public void onBitmap(String url, Bitmap bitmap) {
                    Object tag = holderRef.image.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, iconUrl)) {
                        holderRef.image.setVisibility(View.VISIBLE);
                        holderRef.image.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onError(VivoAdError error) {
                    Object tag = holderRef.image.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, iconUrl)) {
                        // The mode is read at callback time, so a setItems call made during the
                        // load decides how a failed icon is hidden.
                        if (AdListAdapter.getMode(AdListAdapter.this) == 0) {
                            holderRef.image.setVisibility(View.INVISIBLE);
                        } else {
                            holderRef.image.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending callback for the row's previous URL fail the
            // match.
            holder.image.setTag(null);
        }
        // INVISIBLE rather than GONE, so the arrow's space stays reserved and text width does not
        // change between rows.
        if (item.getChildren() != null && item.getChildren().size() > 0) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.INVISIBLE);
        }
        // The last row has no divider. With 5 items, position 4 hides it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // reset to false
        holder.root.setClickable(false);
        // Applies only when showFooter is set and this is the last position. It overrides the
        // title, text color and tint, and hides the subtitle, arrow and divider set above.
        if (position == getCount() - 1 && showFooter) {
            holder.root.setClickable(true);
            holder.image.setColorFilter(ResourceUtil.parseColor(
                StringDecoder.decode(new byte[]{}, 7))
            );
            holder.title.setText(StringDecoder.decode(new byte[]{}, 135));
            holder.title.setTextColor(
                ResourceUtil.parseColor(StringDecoder.decode(new byte[]{}, 199))
            );
            holder.subtitle.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // Non-footer rows get a black tint, which replaces a footer tint left on a recycled
            // view.
            holder.image.setColorFilter(Color.BLACK);
        }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }

    /**
     * @param mode 0 hides the icon as invisible, any other value hides it as gone
     */
    public void setItems(ArrayList<AdNode> list, int mode) {
        // The mode is updated even when the list is null or empty. In that case the current items
        // are kept and no refresh is issued, so the new mode appears only on later rebinds.
        this.mode = mode;
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setShowFooter(boolean show) {
        this.showFooter = show;
    }
}
