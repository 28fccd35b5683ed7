/*
 * Builds an Android dialog from one of three layouts, chosen at construction by which layout
 * resources exist in the app package. It then fills the dialog with a message, an amount given in
 * hundredths, and up to two action buttons. The constructor calls initialize, which reads a layout
 * mode from PrefsStore and hands off to buildAlternateLayout, buildLayoutWithResource or
 * buildDefaultLayout; each builder stores the views it finds in the public fields. The setters,
 * setProgress and setTitle then act on those stored views, so they must run after construction and
 * only reach views the chosen builder assigned. Click handlers read primaryListener and
 * secondaryListener at click time, so listeners can be set or replaced whenever the dialog exists.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.kzhcr.vivo.R;

import java.text.DecimalFormat;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.DensityUtils;
import app.util2.Logger;
import app.util2.PrefsStore;

// 同时支持按钮等多种布局的dialog
public class MessageDialog extends Dialog {
    /**
     * Set only by buildDefaultLayout, together with statusIcon; in the other two layouts both stay
     * null and setProgress does nothing.
     */
    public TextView progressText;
    /**
     * Only buildDefaultLayout assigns this, so setTitle has no visible effect in the other
     * layouts.
     */
    public TextView titleView;
    public TextView messageView;
    public TextView subText;
    public ImageView closeButton;
    public ImageView statusIcon;
    public ImageView iconView;
    public View primaryButton;
    public View secondaryButton;
    /**
     * Listeners are read when a click happens, not captured when handlers are created, so they can
     * be set after the dialog is built; a null listener makes the click do nothing.
     */
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;
    /**
     * Used only by the alternate layout: the two row buttons flip it, and actionImage reads it to
     * decide which listener to fire. It starts true, so layout modes other than 0 or 1 behave as
     * if the first row were selected.
     */
    public boolean isPrimarySelected = true; // 追踪哪个按钮被选中
    public LinearLayout altContentLayout;
    /**
     * Only the alternate layout assigns this; it is the single confirm control there, since
     * primaryButton and secondaryButton only change the selection.
     */
    public ImageView actionImage; // 需要获取到alt布局中的 actionImage
    public LinearLayout contentLayout;
    public LinearLayout secondaryLayout;
    /**
     * Read from PrefsStore in initialize with a default of 0; 0 and 1 pick the row order and
     * default selection, and any other value keeps the order and backgrounds from the layout XML.
     */
    public int layoutMode = 0;
    /**
     * Resource ids, not views, of the two rows, kept so a RelativeLayout.BELOW rule on one row can
     * point at the other; getIdentifier yields 0 if a name is absent.
     */
    public int firstRowId;
    public int secondRowId;

    /**
     * Builds the whole view tree at once, so every field the chosen layout uses is set when the
     * constructor returns. i is an amount in hundredths and text is the message line.
     */
    public MessageDialog(Context context, int i, String text) {
        super(context);
        initialize(context, i, text);
    }
    /**
     * Hides the secondary button when given null and shows it otherwise; secondaryButton must
     * already have been found by the builder.
     */
    public void setSecondaryListener(View.OnClickListener onClickListener) {
        this.secondaryButton.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        this.secondaryListener = onClickListener;
    }
    public void initialize(Context context, int i, String text) {
        // getIdentifier returns 0 when no resource with that name and type exists in the package,
        // so these two lookups serve as presence tests that decide which builder runs below.
        int identifier = this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 82), this.getContext().getPackageName());
        int identifier2 = this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 242), StringDecrypter.decryptString(new byte[]{}, 57), this.getContext().getPackageName());
        // 获取布局配置
        this.layoutMode = PrefsStore.getInt(StringDecrypter.decryptString(new byte[]{}, 171), StringDecrypter.decryptString(new byte[]{}, 13), 0);
        // Logs the mode, the amount and both identifiers in one line, which shows why a particular
        // branch was taken.
        String message = StringDecrypter.decryptString(new byte[]{}, 3) + this.layoutMode + StringDecoder.decodeString(new byte[]{}, 199) + i + StringDecrypter.decryptString(new byte[]{}, 239) + identifier + StringDecrypter.decryptString(new byte[]{}, 169) + identifier2;
        Logger.logDebug(
                StringDecrypter.decryptString(new byte[]{}, 42),
                message
        );
        // 优先使用identifier2对应的布局
        if (identifier2 > 0) {
            // identifier2 is checked first, so when both layouts exist the alternate one wins; the
            // default builder runs only when neither resource is found.
            buildAlternateLayout(context, i, text, identifier2);
        } else if (identifier > 0) {
                buildLayoutWithResource(context, i, text, identifier);
        } else {
                buildDefaultLayout(context, i, text);

        }
    }

    /**
     * Used when no custom layout resource is present: the window wraps its content at the centre
     * of the screen instead of going full screen, and both buttons start hidden until a listener
     * is set.
     */
    public final void buildDefaultLayout(Context context, int i, String text) {
        String packageName = context.getPackageName();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        int identifier = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 104), StringDecoder.decodeString(new byte[]{}, 33), context.getPackageName());
        // 布局
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(context).inflate(identifier, null);
        ((TextView) inflate.findViewById(R.id.txt_kfdh)).setText(StringDecrypter.decryptString(new byte[]{}, 49));
        // setContentView must come before the findViewById calls below, which search the dialog's
        // content rather than the inflated tree.
        setContentView(inflate);
        int identifier2 = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 65), packageName);
        getWindow().setBackgroundDrawableResource(identifier2);
        // The amount arrives in hundredths: i = 1999 passes 19.99 to the DecimalFormat pattern,
        // then the suffix string is appended; zero or negative amounts leave the layout's own text
        // untouched.
        if (i > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 43));
            TextView textView = findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 152), StringDecoder.decodeString(new byte[]{}, 218), context.getPackageName()));
            if (textView != null) {
                textView.setText(decimalFormat.format(((double) i) / 100.0d) + StringDecoder.decodeString(new byte[]{}, 206));
            }
        }
        // An empty message keeps the layout's text. A marquee repeat limit of -1 scrolls without
        // end, and focus is requested because a TextView marquee only runs while the view is
        // focused or selected.
        if (text.length() > 0) {
            TextView messageText = findViewById(context.getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 208), StringDecrypter.decryptString(new byte[]{}, 235), context.getPackageName()));
            if (messageText != null) {
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setText(text);
            }

        }
        this.progressText = findViewById(context.getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 219), StringDecoder.decodeString(new byte[]{}, 116), context.getPackageName()));
        this.statusIcon = findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 225), StringDecoder.decodeString(new byte[]{}, 32), context.getPackageName()));
        // This close icon is looked up but not stored in closeButton; its listener dismisses the
        // dialog directly.
        ImageView imageView = findViewById(context.getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 117), StringDecrypter.decryptString(new byte[]{}, 55), context.getPackageName()));
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialog.this.dismiss();
                }
            });
        }
        // The button forwards to primaryListener at click time; it is hidden right after, and
        // setPrimaryListener shows it again when given a non-null listener.
        this.primaryButton = findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 42), context.getPackageName()));
        View view = this.primaryButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MessageDialog.this.primaryListener != null) {
                        MessageDialog.this.primaryListener.onClick(view);
                    }
                }
            });
        }
        this.primaryButton.setVisibility(View.GONE);
        // Mirrors the primary button: forwards to secondaryListener and starts hidden until
        // setSecondaryListener receives a non-null listener.
        this.secondaryButton = findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 64), StringDecoder.decodeString(new byte[]{}, 204), context.getPackageName()));
        View view2 = this.secondaryButton;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MessageDialog.this.secondaryListener != null) {
                        MessageDialog.this.secondaryListener.onClick(view);
                    }
                }
            });
        }
        this.secondaryButton.setVisibility(View.GONE);
        // Looked up last; setTitle writes to it only if this lookup found a view.
        this.titleView = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 85), StringDecoder.decodeString(new byte[]{}, 22), context.getPackageName()));
    }

    /**
     * progress is a fraction: 0.375 gives 37.5, which the int cast truncates to 37, shown between
     * a prefix and a suffix string. Values of 0 or below, and layouts that never set progressText
     * and statusIcon, leave the views unchanged.
     */
    public void setProgress(float progress) {
        if (progress > 0.0f && this.progressText != null && this.statusIcon != null) {
            this.progressText.setText(StringDecoder.decodeString(new byte[]{}, 237) + ((int) (100.0f * progress)) + StringDecrypter.decryptString(new byte[]{}, 135));
            this.progressText.setVisibility(View.VISIBLE);
            this.statusIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stretches the window to fill the screen with a transparent background and a half-strength
     * dim, so the inflated RelativeLayout positions its content itself.
     */
    public final void makeFullScreen() {
        Window window = getWindow();
        if (window != null) {
            // 1026 is the bitwise OR of WindowManager.LayoutParams.FLAG_FULLSCREEN (1024) and
            // FLAG_DIM_BEHIND (2); the dim flag is what lets setDimAmount below take effect.
            window.addFlags(1026);
            // Clearing the decor view padding lets the MATCH_PARENT content reach the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
            window.setDimAmount(0.5f);
        }
    }


    /**
     * Builds the full-screen variant from layoutResId. It finds the content, icon, texts, buttons
     * and two rows, and orders the rows by layoutMode. It fills in the amount and message and
     * wires the clicks, then sizes the content and icon differently for portrait and landscape
     * before setting the content view.
     */
    public final void buildLayoutWithResource(Context context, int i, String text, int layoutResId) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // identifier is the content container's id and identifier2 the icon's id; besides finding
        // those views, both later serve as anchors in ABOVE and RIGHT_OF rules.
        int identifier = this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 205), StringDecrypter.decryptString(new byte[]{}, 226), this.getContext().getPackageName());
        int identifier2 = this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 82), this.getContext().getPackageName());
        this.contentLayout = relativeLayout.findViewById(identifier);
        this.iconView = relativeLayout.findViewById(identifier2);
        this.messageView = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 138), StringDecoder.decodeString(new byte[]{}, 23), this.getContext().getPackageName()));
        this.subText = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 174), this.getContext().getPackageName()));
        this.primaryButton = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 154), StringDecoder.decodeString(new byte[]{}, 29), this.getContext().getPackageName()));
        this.secondaryButton = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 160), StringDecrypter.decryptString(new byte[]{}, 210), this.getContext().getPackageName()));
        this.closeButton = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 128), StringDecoder.decodeString(new byte[]{}, 1), this.getContext().getPackageName()));
        this.firstRowId = this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 133), StringDecoder.decodeString(new byte[]{}, 32), this.getContext().getPackageName());
        this.secondRowId = this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 111), StringDecoder.decodeString(new byte[]{}, 43), this.getContext().getPackageName());
        this.altContentLayout = relativeLayout.findViewById(this.firstRowId);
        this.secondaryLayout = relativeLayout.findViewById(this.secondRowId);

        // 动态调整布局位置
        if (this.layoutMode == 0) {
            // 布局0：第一行在上，第二行在第一行下方
            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置第二行位于第一行下方
            param2.addRule(RelativeLayout.BELOW, this.firstRowId);
            // 设置一个小的顶部边距
            param2.topMargin = DensityUtils.dpToPx(context, 10);
            // Replacing the row's LayoutParams drops any rules it had in XML, so in mode 0 the
            // second row ends up full width, below the first row with a 10dp gap, and nothing
            // more.
            this.secondaryLayout.setLayoutParams(param2);
        } else if (this.layoutMode == 1) {
            // 布局1：第二行在上，第一行在第二行下方
            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置第一行位于第二行下方
            param2.addRule(RelativeLayout.BELOW, this.secondRowId);
            // 设置一个小的顶部边距
            param2.topMargin = DensityUtils.dpToPx(context, 10);
            // In mode 1 the first row is moved instead, below the second row; the second row keeps
            // its XML params.
            this.altContentLayout.setLayoutParams(param2);
        }
        if (i > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecrypter.decryptString(new byte[]{}, 37));
            if (this.subText != null) {
                // Same hundredths rule as the default layout: i = 250 passes 2.5 to the pattern,
                // with the suffix string appended after it.
                this.subText.setText(decimalFormat.format(((double) i) / 100.0d) + StringDecoder.decodeString(new byte[]{}, 31));
            }
        }
        // The click listener below requests focus again, which restarts the marquee if tapping
        // elsewhere took focus away.
        if (text.length() > 0 && this.messageView != null) {
            this.messageView.setText(text);
            this.messageView.setHorizontallyScrolling(true);
            this.messageView.setMarqueeRepeatLimit(-1);
            this.messageView.setClickable(true);
            this.messageView.setFocusableInTouchMode(true);
            this.messageView.requestFocus();
            this.messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialog.this.messageView.setClickable(true);
                    MessageDialog.this.messageView.setFocusableInTouchMode(true);
                    MessageDialog.this.messageView.requestFocus();
                }
            });
        }
        // These three views must exist in the layout, since unlike messageView and subText they
        // are used without a null check.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.this.dismiss();
            }
        });
        // In this layout the buttons fire their listeners directly, unlike the alternate layout,
        // where they only change the selection.
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageDialog.this.primaryListener != null) {
                    MessageDialog.this.primaryListener.onClick(view);
                }
            }
        });
        this.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageDialog.this.secondaryListener != null) {
                    MessageDialog.this.secondaryListener.onClick(view);
                }
            }
        });
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics come from the default display at build time, so the portrait or landscape choice
        // is fixed when the dialog is constructed and is not redone on rotation.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // 定义按钮尺寸
        int buttonHeight = DensityUtils.dpToPx(this.getContext(), 60.0f);   // 按钮高度60dp
        // 350dp is the intended dialog height and 60dp the icon strip height; both are converted
        // to pixels before being compared with screen sizes.
        int dialogHeight = DensityUtils.dpToPx(this.getContext(), 350.0f);  // 弹窗原本高度350dp
        String formatString = StringDecoder.decodeString(new byte[]{}, 8) + dialogHeight + StringDecoder.decodeString(new byte[]{}, 83) + widthPixels + StringDecoder.decodeString(new byte[]{}, 87) + heightPixels;
        Logger.logDebug(
                StringDecrypter.decryptString(new byte[]{}, 187),
                formatString
        );
        // A square screen counts as portrait.
        if (widthPixels <= heightPixels) {
            // 竖屏模式
            
            // 设置内容布局宽度为屏幕宽度，并设置固定高度
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // 宽度为MATCH_PARENT
                dialogHeight // 高度为固定值dialogHeight
            );
            // 设置水平左右边距
            int sideMargin = DensityUtils.dpToPx(getContext(), 30.0f);
            contentParams.rightMargin = sideMargin;
            contentParams.leftMargin = sideMargin;
            // 内容区域居中显示
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // In portrait the content spans the screen width less 30dp on each side, is
            // dialogHeight tall and is centred.
            this.contentLayout.setLayoutParams(contentParams);
            
            // 设置图标位置
            int iconMarginSide = DensityUtils.dpToPx(getContext(), 70.0f);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
            // 设置水平左右边距
            iconParams.rightMargin = iconMarginSide;
            iconParams.leftMargin = iconMarginSide;
            // 位于内容区域上方，然后通过底部边距细微调整位置
            iconParams.addRule(RelativeLayout.ABOVE, identifier);
            // 负的底部边距，使图标与内容区域部分重叠
            iconParams.bottomMargin = DensityUtils.dpToPx(getContext(), -22.0f);
            // 为图标设置水平居中对齐
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.iconView.setLayoutParams(iconParams);
        } else {
            // 横屏模式
            // 横屏模式下对话框总高度仍为350dp，取实际屏幕高度和目标高度的较小值
            int availableHeight = Math.min(dialogHeight, heightPixels);
            
            // 设置内容区域尺寸
            RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                    availableHeight - buttonHeight,
                    availableHeight - buttonHeight - DensityUtils.dpToPx(getContext(), 10.0f)
            );
            // Example: if dpToPx gives 700 for 350dp, 120 for 60dp and 20 for 10dp on a 2340x1080
            // landscape screen, availableHeight is min(700, 1080) = 700. The content is then 580
            // wide and 580 - 20 = 560 tall, with a bottom margin of -120.
            cancelParams.bottomMargin = -1 * buttonHeight;
            // 居中对齐整个对话框
            cancelParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.contentLayout.setLayoutParams(cancelParams);

            String heightMessage = StringDecrypter.decryptString(new byte[]{}, 194) + availableHeight;
            Logger.logDebug(
                    StringDecoder.decodeString(new byte[]{}, 3),
                    heightMessage
            );
            String buttonMessage = StringDecoder.decodeString(new byte[]{}, 69) + buttonHeight;
            Logger.logDebug(
                    StringDecoder.decodeString(new byte[]{}, 163),
                    buttonMessage
            );
            // 设置图标宽度略小于对话框宽度，左右内缩70dp
            int horizontalMargin = DensityUtils.dpToPx(getContext(), 70.0f);
            // With the numbers above and 70dp as 140 pixels, the icon strip is 700 - 280 = 420
            // wide and 120 tall, centred horizontally above the content.
            ViewGroup.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                    availableHeight - horizontalMargin * 2, // 宽度为可用高度减去左右边距*2
                    buttonHeight // 高度为按钮高度
            );
            
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) layoutParams4;
            // 位于内容区域上方，然后通过上下边距细微调整位置
            iconParams.bottomMargin = DensityUtils.dpToPx(getContext(), -34.0f);
            iconParams.topMargin = DensityUtils.dpToPx(getContext(), 10.0f);
            iconParams.addRule(RelativeLayout.ABOVE, identifier);
            // 水平居中
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.iconView.setLayoutParams(iconParams);

            // 将关闭按钮放在图标右侧
            int closeSize = DensityUtils.dpToPx(getContext(), 40);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
            // The 40dp-square close button sits right of the icon strip (identifier2), 10dp to its
            // side and 18dp down.
            closeParams.addRule(RelativeLayout.RIGHT_OF, identifier2);
            closeParams.leftMargin = DensityUtils.dpToPx(getContext(), 10.0f);
            closeParams.topMargin = DensityUtils.dpToPx(getContext(), 18.0f);
            this.closeButton.setLayoutParams(closeParams);
        }
        // requestWindowFeature must run before setContentView, because Android rejects it once
        // content has been added; makeFullScreen follows so the window stretch applies to this
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        makeFullScreen();
    }

    /**
     * Builds the selection variant: two text rows act as options, primaryButton and
     * secondaryButton only mark a row as selected, and actionImage confirms by calling the
     * listener for the selected row. In portrait the sizes come from the XML; in landscape the
     * content is pinned to a centred box 320dp wide.
     */
    public final void buildAlternateLayout(Context context, int i, String text, int layoutResId) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        this.contentLayout = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 181), StringDecrypter.decryptString(new byte[]{}, 89), this.getContext().getPackageName()));
        this.messageView = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 221), StringDecrypter.decryptString(new byte[]{}, 104), this.getContext().getPackageName()));
        this.subText = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 255), StringDecoder.decodeString(new byte[]{}, 226), this.getContext().getPackageName()));
        this.primaryButton = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 152), StringDecoder.decodeString(new byte[]{}, 75), this.getContext().getPackageName()));
        this.secondaryButton = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 46), StringDecrypter.decryptString(new byte[]{}, 113), this.getContext().getPackageName()));
        this.closeButton = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 255), StringDecoder.decodeString(new byte[]{}, 161), this.getContext().getPackageName()));
        this.actionImage = relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 198), StringDecrypter.decryptString(new byte[]{}, 21), this.getContext().getPackageName()));
        // selectedId and unselectedId are background resource ids swapped between the two rows;
        // they are final because the click listeners below capture them.
        final int selectedId = this.getContext().getResources().getIdentifier(StringDecrypter.decryptString(new byte[]{}, 51), StringDecoder.decodeString(new byte[]{}, 69), this.getContext().getPackageName());
        final int unselectedId = this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 74), StringDecrypter.decryptString(new byte[]{}, 134), this.getContext().getPackageName());
        int firstRow = this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 189), StringDecoder.decodeString(new byte[]{}, 125), this.getContext().getPackageName());
        int secondRow = this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 124), StringDecrypter.decryptString(new byte[]{}, 45), this.getContext().getPackageName());
        final LinearLayout firstTextRow = (LinearLayout) relativeLayout.findViewById(firstRow);
        final LinearLayout secondTextRow = (LinearLayout) relativeLayout.findViewById(secondRow);

        // 根据layoutMode确定默认选中的按钮
        if (this.layoutMode == 0) {
            // 布局0：默认选中第一个按钮
            isPrimarySelected = true;
            // Mode 0 highlights the first row and mode 1 the second, matching isPrimarySelected,
            // so actionImage fires the listener for whichever row is highlighted.
            firstTextRow.setBackgroundResource(selectedId);
            secondTextRow.setBackgroundResource(unselectedId);
        } else if (this.layoutMode == 1) {
            // 布局1：默认选中第二个按钮
            isPrimarySelected = false;
            secondTextRow.setBackgroundResource(selectedId);
            firstTextRow.setBackgroundResource(unselectedId);
        }

        if (i > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 233));
            if (this.subText != null) {
                String formatVersion = decimalFormat.format(((double) i) / 100.0d);
                // Unlike the other layouts, the string goes before the formatted amount here: i =
                // 500 gives the prefix followed by 5 formatted by the pattern.
                this.subText.setText(StringDecoder.decodeString(new byte[]{}, 229) + formatVersion);
            }
        }
        // TextUtils.isEmpty treats null as empty too, so a null message is skipped here.
        if (!TextUtils.isEmpty(text) && this.messageView != null) {
            this.messageView.setText(text);
            this.messageView.setHorizontallyScrolling(true);
            this.messageView.setMarqueeRepeatLimit(-1);
            this.messageView.setClickable(true);
            this.messageView.setFocusableInTouchMode(true);
            this.messageView.requestFocus();
            this.messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialog.this.messageView.setClickable(true);
                    MessageDialog.this.messageView.setFocusableInTouchMode(true);
                    MessageDialog.this.messageView.requestFocus();
                }
            });
        }
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.this.dismiss();
            }
        });

        // Tapping a button only moves the highlight and the flag; neither listener runs until
        // actionImage is tapped.
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPrimarySelected = true;
                firstTextRow.setBackgroundResource(selectedId);
                secondTextRow.setBackgroundResource(unselectedId);
            }
        });

        this.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPrimarySelected = false;
                secondTextRow.setBackgroundResource(selectedId);
                firstTextRow.setBackgroundResource(unselectedId);
            }
        });

        // Calls primaryListener when the first row is selected and secondaryListener otherwise; a
        // missing listener turns the tap into a no-op. actionImage must exist in the layout.
        this.actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedMessage = StringDecoder.decodeString(new byte[]{}, 38) + isPrimarySelected;
                Logger.logDebugMessage(
                        StringDecoder.decodeString(new byte[]{}, 83),
                        selectedMessage
                );
                if (isPrimarySelected) {
                    if (MessageDialog.this.primaryListener == null) {
                        return;
                    }
                    MessageDialog.this.primaryListener.onClick(view);
                } else {
                    if (MessageDialog.this.secondaryListener == null) {
                        return;
                    }
                    MessageDialog.this.secondaryListener.onClick(view);
                }
            }
        });

        // Only the landscape branch below changes sizes; in portrait the content keeps its XML
        // params.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        int buttonHeight = DensityUtils.dpToPx(this.getContext(), 60.0f);   // 按钮高度60dp
        int dialogHeight = DensityUtils.dpToPx(this.getContext(), 350.0f);  // 弹窗原本高度350dp

        String sizeMessage = StringDecoder.decodeString(new byte[]{}, 84) + dialogHeight + StringDecoder.decodeString(new byte[]{}, 114) + heightPixels + StringDecoder.decodeString(new byte[]{}, 213) + widthPixels + StringDecrypter.decryptString(new byte[]{}, 42) + buttonHeight;
        Logger.logDebugMessage(
                StringDecoder.decodeString(new byte[]{}, 18),
                sizeMessage
        );
        if (widthPixels > heightPixels) {
            // Both message views shrink to 12sp, the unit of the one-argument setTextSize, only
            // when both are found; if either is missing, both keep their XML size.
            TextView secondMessage = (TextView) relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 187), StringDecrypter.decryptString(new byte[]{}, 100), this.getContext().getPackageName()));
            TextView messageText = (TextView) relativeLayout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 176), this.getContext().getPackageName()));
            if (secondMessage != null && messageText != null) {
                // 减小文本尺寸
                secondMessage.setTextSize(12);
                messageText.setTextSize(12);
                Logger.logDebugMessage(
                        StringDecoder.decodeString(new byte[]{}, 31),
                        StringDecrypter.decryptString(new byte[]{}, 142)
                );
            }
            // 横屏模式: 使用固定尺寸替代百分比
            // 计算宽度和高度
            int targetHeight = (int) (heightPixels * 0.7); // 屏幕高度的70%
            // Example: a 1080-pixel-high screen gives targetHeight 756, which stands if 280dp is
            // 560 pixels, while a 720-pixel height (504) would be raised to 560. targetHeight only
            // goes to the log; the box height below stays WRAP_CONTENT.
            int minHeight = DensityUtils.dpToPx(this.getContext(), 280); // 最小高度为280dp
            if (targetHeight < minHeight) {
                targetHeight = minHeight;
            }
            int targetWidth = DensityUtils.dpToPx(this.getContext(), 320); // 宽度为320dp

            String targetMessage = StringDecoder.decodeString(new byte[]{}, 133) + targetWidth + StringDecoder.decodeString(new byte[]{}, 73) + targetHeight;
            Logger.logDebugMessage(
                    StringDecrypter.decryptString(new byte[]{}, 227),
                    targetMessage
            );

            // 使用像素单位设置对话框大小，确保在横屏时可见
            ViewGroup.LayoutParams param1 = new RelativeLayout.LayoutParams(
                    targetWidth, // 宽度
                    ViewGroup.LayoutParams.WRAP_CONTENT // 高度
            );
            // 将对话框居中显示
            ((RelativeLayout.LayoutParams) param1).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // Sets a fixed 320dp width and content height and centres the box, replacing any XML
            // rules on contentLayout.
            this.contentLayout.setLayoutParams(param1);
        }
        // Same order as the other full-screen builder: the no-title feature first, then the
        // content, then the full-screen window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        makeFullScreen();
    }

    /**
     * Shows the primary button only when a listener is given; in the default layout this is the
     * only way to make it visible, since that builder hides it.
     */
    public void setPrimaryListener(View.OnClickListener onClickListener) {
        this.primaryButton.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        this.primaryListener = onClickListener;
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        // An empty title leaves the current text; the title goes to titleView, not the window
        // title, which the full-screen layouts remove with FEATURE_NO_TITLE.
        if (charSequence.length() > 0) {
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setText(charSequence);
            }
        }
    }// setTitle

}
