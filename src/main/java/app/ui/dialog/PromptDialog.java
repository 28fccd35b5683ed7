/*
 * Builds a full-screen, undimmed, transparent dialog from a layout resource. The layout and each
 * child view are found at runtime with getIdentifier and decoded strings, and the content block,
 * image and close button are then placed by hand depending on whether the screen is wider than
 * tall. All lookup and layout work happens once, in initViews from the constructor. The public
 * setters only store listeners and toggle button visibility afterwards. The wrapper click handlers
 * read the listener fields at click time, so listeners set after construction still take effect.
 */
package app.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util2.Logger;
import app.util2.PrefsStore;
import app.util2.DensityUtils;
import app.guard.text.codec.decode.EncodedStringReader;
import app.guard.text.codec.decode.EncodedStringTable;

public class PromptDialog extends Dialog{


    //内部构件的声明
    public ImageView imageView, closeButton;
    public View leftButton, rightButton;
    public LinearLayout firstLayout, secondLayout, contentLayout;

    //接口的声明，用于传递上下文的监听事件，这里的实现均为用户传递点击事件处理代码
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;
    public View.OnClickListener closeListener = null;
    /**
     * Loaded from PrefsStore with default 0: 0 puts secondLayout below firstLayout, 1 does the
     * reverse, and any other value keeps the inflated layout's own arrangement.
     */
    public int layoutType;
    public int firstLayoutId, secondLayoutId;

    /**
     * All view lookup and positioning runs here, before any caller can set listeners.
     */
    public PromptDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Only stores the listener; it never changes the close button's visibility, and the dialog
     * dismisses on close whether or not it is set.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    //该方法中用于设置左边的button方法
    //根据leftListener是否为空显示或隐藏leftButton
    //设置leftListener
    public void setLeftListener(View.OnClickListener leftListener) {
        // Passing null hides the button with GONE so it takes no space; any non-null listener
        // makes it visible again.
        int visibility = leftListener == null ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(visibility);
        this.leftListener = leftListener;
    }

    // 初始化dialog
    public void initViews(Context context) {
        // 获取xml文件布局
        int promptLayoutID = context.getResources().getIdentifier(EncodedStringReader.decode(new byte[]{}, 223),
                EncodedStringReader.decode(new byte[]{}, 190), context.getPackageName());
        // The preference is read with two decoded arguments and default 0, and the result chooses
        // the vertical order of firstLayout and secondLayout below.
        layoutType = PrefsStore.getInt(EncodedStringReader.decode(new byte[]{}, 50),
                EncodedStringTable.decode(new byte[]{}, 11), 0);
        if (promptLayoutID != -1) {
            // Inflated with a null parent, so the root's own layout params are not applied;
            // setContentView later supplies MATCH_PARENT params for it.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(promptLayoutID, null);
            int contentLayoutId = context.getResources().getIdentifier(EncodedStringReader.decode(new byte[]{}, 145),
                    EncodedStringReader.decode(new byte[]{}, 131), context.getPackageName());
            int imageViewId = context.getResources().getIdentifier(EncodedStringReader.decode(new byte[]{}, 254),
                    EncodedStringTable.decode(new byte[]{}, 128), context.getPackageName());
            contentLayout = (LinearLayout) layout.findViewById(contentLayoutId);
            imageView = (ImageView) layout.findViewById(imageViewId);
            int leftButtonId = context.getResources().getIdentifier(EncodedStringTable.decode(new byte[]{}, 85),
                    EncodedStringReader.decode(new byte[]{}, 177), context.getPackageName());
            leftButton = layout.findViewById(leftButtonId);
            int rightButtonId = context.getResources().getIdentifier(EncodedStringReader.decode(new byte[]{}, 131),
                    EncodedStringTable.decode(new byte[]{}, 97), context.getPackageName());
            rightButton = layout.findViewById(rightButtonId);
            int closeButtonId = context.getResources().getIdentifier(EncodedStringTable.decode(new byte[]{}, 229),
                    EncodedStringTable.decode(new byte[]{}, 212), context.getPackageName());
            closeButton = (ImageView) layout.findViewById(closeButtonId);

            // These ids are kept in fields because the BELOW rules further down refer to the
            // sibling layout by id.
            firstLayoutId = getContext().getResources().getIdentifier(EncodedStringTable.decode(new byte[]{}, 28),
                    EncodedStringReader.decode(new byte[]{}, 65), getContext().getPackageName());
            secondLayoutId = getContext().getResources().getIdentifier(EncodedStringReader.decode(new byte[]{}, 107),
                    EncodedStringTable.decode(new byte[]{}, 210), getContext().getPackageName());
            firstLayout = (LinearLayout) layout.findViewById(firstLayoutId);
            secondLayout = (LinearLayout) layout.findViewById(secondLayoutId);

            // Fresh LayoutParams replace the inflated ones entirely, so the moved layout keeps
            // only MATCH_PARENT width, WRAP_CONTENT height, the BELOW rule and a dpToPx(20) top
            // gap.
            if (layoutType == 0) {
                RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                secondParams.addRule(RelativeLayout.BELOW, firstLayoutId);
                secondParams.topMargin = DensityUtils.dpToPx(context, 20);
                //将下层的linearlayout放在上层linearlayout的下方
                secondLayout.setLayoutParams(secondParams);
            } else if (layoutType == 1) {
                RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                firstParams.addRule(RelativeLayout.BELOW, secondLayoutId);
                firstParams.topMargin = DensityUtils.dpToPx(context, 20);
                //将下层的linearlayout放在上层linearlayout的下方，
                firstLayout.setLayoutParams(firstParams);
            }
            // Starts a 300 ms fade of the button from alpha 0 to 1, runs the optional close
            // listener, then dismisses, so the listener runs while the dialog is still showing.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismiss();

                }
            });

            // The left and right handlers only forward clicks and never dismiss, so a caller's
            // listener must dismiss the dialog itself if needed.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });
            // 获取屏幕宽度和高度
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getWindow() is usable before setContentView because a Dialog creates its window in
            // its constructor, so the display metrics can be read here.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            int buttonHeight = DensityUtils.dpToPx(context, 60);
            int gradeLayoutHeight = DensityUtils.dpToPx(context, 340);
            String sizeMessage = EncodedStringReader.decode(new byte[]{}, 102) + gradeLayoutHeight
                    + EncodedStringReader.decode(new byte[]{}, 158) + width
                    + EncodedStringReader.decode(new byte[]{}, 134) + height;
            Logger.log(EncodedStringReader.decode(new byte[]{}, 62), sizeMessage);
            // Landscape branch: the dialog height is capped at the screen height. For example, if
            // dpToPx gives 680 for 340 and 120 for 60 on a 1280x720 screen, dialogRelLayoutHeight
            // is 680 and buttonWidth is 560, so the centered content is 560 wide and 560 minus
            // dpToPx(10) tall.
            if (width > height) {
                int dialogRelLayoutHeight = gradeLayoutHeight>height? height:gradeLayoutHeight;

                // 内容布局放中间
                int buttonWidth = dialogRelLayoutHeight - buttonHeight;
                RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(buttonWidth,
                        buttonWidth-DensityUtils.dpToPx(context,10));
                relLayoutParams.bottomMargin = buttonHeight * -1;
                relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(relLayoutParams);

                String heightMessage = EncodedStringReader.decode(new byte[]{}, 171) + dialogRelLayoutHeight;
                Logger.log(EncodedStringTable.decode(new byte[]{}, 22), heightMessage);
                String textViewMessage = EncodedStringTable.decode(new byte[]{}, 165) + buttonHeight;
                Logger.log(EncodedStringReader.decode(new byte[]{}, 202), textViewMessage);
                // 图片放在内容布局上方
                int margin = DensityUtils.dpToPx(context, 70);
                // Image width is the dialog height less twice dpToPx(70). Continuing the example,
                // with margin 140 that is 680 - 280 = 400 wide and buttonHeight (120) tall,
                // anchored above the content and overlapping it through the negative bottom
                // margin.
                int xMargin = dialogRelLayoutHeight-2*margin;
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(xMargin, buttonHeight);
                imageViewParams.bottomMargin = DensityUtils.dpToPx(context, -34);
                imageViewParams.topMargin = DensityUtils.dpToPx(context, 10);
                imageViewParams.addRule(RelativeLayout.ABOVE,contentLayoutId);
                imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(imageViewParams);

                // 关闭按钮放右边
                int closeButHeight = DensityUtils.dpToPx(context, 40);
                RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(closeButHeight, closeButHeight);
                // Placed relative to the image by id, so the close button moves when the image
                // width changes.
                closeButtonParams.addRule(RelativeLayout.RIGHT_OF, imageViewId);
                closeButtonParams.leftMargin = DensityUtils.dpToPx(context,10);
                closeButtonParams.topMargin = DensityUtils.dpToPx(context,18);
                closeButton.setLayoutParams(closeButtonParams);
            } else {
                // 内容布局放中间
                int dialogVMargin = DensityUtils.dpToPx(context, 30);
                RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gradeLayoutHeight);

                relLayoutParams.leftMargin = dialogVMargin;
                relLayoutParams.rightMargin = dialogVMargin;
                relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(relLayoutParams);
                // 图片放在内容布局上方
                int margin = DensityUtils.dpToPx(context, 70);
                // The image spans the width less dpToPx(70) on each side and overlaps the content
                // top by dpToPx(22); in this branch the close button keeps the params it was
                // inflated with.
                int xMargin = margin;
                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                imageViewParams.rightMargin = xMargin;
                imageViewParams.leftMargin = xMargin;
                imageViewParams.bottomMargin = DensityUtils.dpToPx(context, -22);
                imageViewParams.addRule(RelativeLayout.ABOVE,contentLayoutId);
                imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setLayoutParams(imageViewParams);

            }
            // 将布局文件的内容作为对话框的内容
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(layout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Clearing the dim, padding and background and using MATCH_PARENT size turns the
                // window into a transparent full-screen overlay, so the inflated views alone form
                // the visible dialog.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }
        }
    }

    //该方法中用于设置右边的button方法
    //根据rightListener是否为空显示或隐藏rightButton
    //设置rightListener
    public void setRightListener(View.OnClickListener rightListener) {
        // Same rule as setLeftListener: null hides the right button with GONE, and a listener
        // shows it.
        int visibility = rightListener == null ? View.GONE : View.VISIBLE;
        rightButton.setVisibility(visibility);
        this.rightListener = rightListener;
    }


}
