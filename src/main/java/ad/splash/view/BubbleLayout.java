/*
 * Builds a banner ad view whose background rectangle, text label and image box are placed from a
 * JSON string read out of configStore. initViews creates the views, stacks them in rootWrapper and
 * hands their ids to a PopupView builder. getContentView then sizes this view to the union of the
 * three rectangles and offsets each child inside it. setBitmap or attachContentView fill the image
 * box, and getContentView uses fields that only initViews assigns, so initViews must run first.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yx.kzhcr.vivo.R;

import app.util2.Logger;
import popup.view.PopupView;
import popup.view.TextPopup;
import ad.banner.view.BannerAdView;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BubbleLayout extends BannerAdView {

	/**
	 * labelView, backgroundView and imageContainer are children of rootWrapper, while rowLayout is
	 * placed inside imageContainer by getContentView.
	 */
	public TextView labelView;
	public View backgroundView;
	public LinearLayout rowLayout;
	public FrameLayout rootWrapper;
	public FrameLayout imageContainer;

	/**
	 * The popup goes to the base class and is also written to the debug log.
	 */
	public BubbleLayout(@NonNull Context context, TextPopup popup) {
		super(context, popup);
		Logger.logDebug(StringDecrypter.decryptString(new byte[]{
		}, 148), StringDecrypter
				.decryptString(new byte[]{
				}, 136) + popup);
	}

	@Override
	public boolean getContentView() {

		// A JSONException is only printed, after which the footer and views list are still set up
		// with whatever layout params the views already had.
		try {

			String contentJson = configStore.getString(StringDecrypter.decryptString(new byte[]{
			}, 5));

			JSONObject root = new JSONObject(contentJson);

			Logger.logDebug(StringDecoder.decode(new byte[]{
			}, 43), StringDecoder.decode(new byte[]{
			}, 74) + contentJson);

			JSONObject content = root.optJSONObject(StringDecoder.decode(new byte[]{
			}, 107));

			JSONArray bgList = root.optJSONArray(StringDecrypter.decryptString(new byte[]{
			}, 229));

			// Positioning happens only when the array has at least one object and the content
			// object exists; otherwise the children keep their earlier params.
			if (bgList != null && bgList.length() > 0 && content != null) {

				JSONObject rootBg = bgList.optJSONObject(0);
				JSONObject textBg = null;

				// The second array entry is optional; when present it colours the label and gives
				// its rectangle, otherwise the label takes the first entry's rectangle.
				if (bgList.length() > 1) {

					textBg = bgList.optJSONObject(1);

					if (textBg != null) {

						String bgColorText = textBg.optString(StringDecoder.decode(new byte[]{
						}, 122));

						// Color.parseColor throws IllegalArgumentException on text it cannot
						// parse, and that exception is not a JSONException, so it leaves this
						// method.
						if (!TextUtils.isEmpty(bgColorText) && bgColorText.contains(StringDecoder.decode(new byte[]{
						}, 58))) {
							labelView.setBackgroundColor(Color.parseColor(bgColorText));
						}
					}
				}

				String bgRootText = rootBg.optString(StringDecoder.decode(new byte[]{
				}, 249));

				if (!TextUtils.isEmpty(bgRootText) && bgRootText.contains(StringDecrypter.decryptString(new byte[]{
				}, 198))) {
					backgroundView.setBackgroundColor(Color.parseColor(bgRootText));
				}

				// optInt yields 0 for a missing or non-numeric key, so an absent coordinate or
				// size becomes 0.
				int rootLeft = rootBg.optInt(StringDecoder.decode(new byte[]{
				}, 147));
				int rootTop = rootBg.optInt(StringDecrypter.decryptString(new byte[]{
				}, 237));
				int rootWidth = rootBg.optInt(StringDecrypter.decryptString(new byte[]{
				}, 199));
				int rootHeight = rootBg.optInt(StringDecrypter.decryptString(new byte[]{
				}, 14));

				int rootRight = rootLeft + rootWidth;
				int rootBottom = rootTop + rootHeight;

				int childLeft = rootLeft;
				int childTop = rootTop;
				int childWidth = rootWidth;
				int childHeight = rootHeight;

				int childRight = rootRight;
				int childBottom = rootBottom;

				if (textBg != null) {

					childLeft = textBg.optInt(StringDecoder.decode(new byte[]{
					}, 57));
					childTop = textBg.optInt(StringDecoder.decode(new byte[]{
					}, 201));
					childWidth = textBg.optInt(StringDecrypter.decryptString(new byte[]{
					}, 127));
					childHeight = textBg.optInt(StringDecrypter.decryptString(new byte[]{
					}, 48));

					childRight = childLeft + childWidth;
					childBottom = childTop + childHeight;
				}

				int viewLeft = content.optInt(StringDecoder.decode(new byte[]{
				}, 248));
				int viewTop = content.optInt(StringDecoder.decode(new byte[]{
				}, 107));
				int viewWidth = content.optInt(StringDecrypter.decryptString(new byte[]{
				}, 167));
				int viewHeight = content.optInt(StringDecrypter.decryptString(new byte[]{
				}, 36));

				int viewRight = viewLeft + viewWidth;
				int viewBottom = viewTop + viewHeight;

				// This view covers the bounding box of the background, label and image rectangles
				int minLeft = Math.min(Math.min(rootLeft, childLeft), viewLeft);
				int minTop = Math.min(Math.min(rootTop, childTop), viewTop);

				int maxRight = Math.max(Math.max(rootRight, childRight), viewRight);
				int maxBottom = Math.max(Math.max(rootBottom, childBottom), viewBottom);

				// Example: background (10,20) 100x50, label (30,60) 40x20, image (0,0) 80x30 give
				// minLeft 0, minTop 0, maxRight 110, maxBottom 80, so this view is 110x80 at
				// margins 0,0.
				int maxWidth = maxRight - minLeft;
				int maxHeight = maxBottom - minTop;

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxWidth, maxHeight);
				layoutParams.topMargin = minTop;
				layoutParams.leftMargin = minLeft;
				setLayoutParams(layoutParams);

				FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(rootWidth, rootHeight);
				// Margins are taken relative to minLeft and minTop, which are no greater than any
				// rectangle's edge, so they are never negative; in the example the background sits
				// at 10,20.
				backgroundParams.topMargin = rootTop - minTop;
				backgroundParams.leftMargin = rootLeft - minLeft;
				backgroundView.setLayoutParams(backgroundParams);

				// child
				FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(childWidth, childHeight);
				childParams.topMargin = childTop - minTop;
				childParams.leftMargin = childLeft - minLeft;
				labelView.setLayoutParams(childParams);

				FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
				containerParams.topMargin = viewTop - minTop;
				containerParams.leftMargin = viewLeft - minLeft;
				imageContainer.setLayoutParams(containerParams);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// rowLayout is pinned to the bottom-right corner of the image box, and addFooter then
		// fills it.
		layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		imageContainer.addView(rowLayout, layoutParams);
		addFooter(rowLayout);
		// The three views are added in the order background, image box, label.
		views.add(backgroundView);
		views.add(imageContainer);
		views.add(labelView);
		// Returns true whether or not the JSON was applied.
		return true;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		// Each call adds a new ImageView that fills and centres in the image box, drawn above any
		// children added earlier.
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setId(R.id.ult);
		imageView.setImageBitmap(bitmap);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		imageContainer.addView(imageView, layoutParams);
	}

	@Override
	public void initViews() {
		imageContainer = new FrameLayout(getContext());
		backgroundView = new View(getContext());
		labelView = new TextView(getContext());
		rootWrapper = new FrameLayout(getContext());
		rowLayout = new LinearLayout(getContext());
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		// A FrameLayout draws later children on top, so the label covers the background, which
		// covers the image box.
		rootWrapper.addView(imageContainer);
		rootWrapper.addView(backgroundView);
		rootWrapper.addView(labelView);
		addView(rootWrapper, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		imageContainer.setId(R.id.v30);
		backgroundView.setId(R.id.rwz);
		labelView.setId(R.id.qv2);
		backgroundView.setBackgroundColor(Color.TRANSPARENT);
		labelView.setBackgroundColor(Color.TRANSPARENT);
		rowLayout.setId(R.id.o7m);

		// The builder receives rootWrapper plus the ids just assigned: the label as action view,
		// the image box as media view and rowLayout as bar layout, so these ids must match the
		// setId calls above.
		PopupView.PopupViewBuilder viewBuilder = new PopupView.PopupViewBuilder(rootWrapper);

		viewBuilder.setActionViewId(R.id.qv2);
		viewBuilder.setMediaViewId(R.id.v30);
		viewBuilder.setBarLayoutId(R.id.o7m);
		this.viewBuilder = viewBuilder;
	}

	@Override
	public String getTitle() {
		// The title is a fixed string produced by StringDecoder.
		return StringDecoder.decode(new byte[]{
		}, 73);
	}


	@Override
	public void attachContentView(View view) {
		// The supplied view fills and centres in the image box, like a bitmap from setBitmap.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		imageContainer.addView(view, layoutParams);
	}
}
