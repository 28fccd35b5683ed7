/*
 * Builds and lays out a popup advertisement on top of the banner base class. initViews either
 * creates a bare white FrameLayout that wraps a new RatioFrameLayout, or inflates a layout and
 * looks up its skip, close, touch, count and close-icon images. It then registers the media
 * container with a PopupView builder, wires the handlers and adds the root as a centered child.
 * getContentView reads size and position extras from the request and picks a position with
 * parsePosition. It then computes pixel size and margins, writes them back to the request and
 * applies them as this view's layout params. setBitmap and attachContentView place content inside
 * adView, so they need initViews to have run first.
 */
package ad.splash.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.widget.RatioFrameLayout;
import com.yx.kzhcr.vivo.R;

import java.util.Random;

import popup.view.TextPopup;
import ad.banner.view.BannerAdView;
import popup.view.PopupView;
import adsdk.core.common.util.exposure.ExposureRegistry;
import adsdk.core.common.util.exposure.check.ViewExposure;
import app.util2.DeviceUtils;
import app.util2.IntPair;
import app.util2.Logger;
import ad.cache.LayoutWidthHelper;
import ad.adapter.base.AdManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.config2.SplashConfig;
import app.util2.DensityUtils;
import ad.sdk.app.util.view.ViewUtils;
import app.analytics.core2.SdkManager;

import org.json.JSONArray;
import org.json.JSONObject;

public  class PopupAdView  extends BannerAdView {
    /**
     * These image fields are assigned only on the inflated-layout branch of initViews and stay
     * null on the plain FrameLayout branch, which is why setClickListeners checks each one for
     * null.
     */
    public  ImageView closeButton;
    public  ImageView countImage;
    public  ImageView skipButton;
    public ImageView closeIcon;
    public RatioFrameLayout adView;
    /**
     * Assigned only from the inflated layout; on the plain branch it stays null while still being
     * added to views in initViews.
     */
    public RelativeLayout rootLayout;
    public  ImageView touchImage;
    public ViewGroup rootView;
    /**
     * Copied from the request in initViews; the last branch of getContentView overwrites it, and
     * onClick compares against whatever value it then holds.
     */
    public String adType;
    /**
     * Tag used by the logDebugMessage calls in this class.
     */
    public String logTag = StringDecrypter.decryptString(new byte[]{}, 59);
    /**
     * The request field read throughout this class is not declared here, so it comes from
     * BannerAdView.
     */
    public PopupAdView(@NonNull Context context, TextPopup response) {
        super(context, response);
    }
    /**
     * Picks one of two view trees by adType. One type gets a code-built white FrameLayout holding
     * a RatioFrameLayout; every other type inflates a layout and looks up its controls by id. Both
     * paths end with WRAP_CONTENT params centered in this view.
     */
    @Override
    public void initViews() {
        // 初始化弹窗内容区域
        adType = request.getAdType();

        FrameLayout.LayoutParams contentParams;
        if (TextUtils.equals(adType, StringDecrypter.decryptString(new byte[]{}, 125))) {
            // 创建一个 FrameLayout
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
                adView= new RatioFrameLayout(getContext());

            rootView.addView(adView);
            contentParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }else{
            // Inflated with a null parent, so the layout root's own params are not applied;
            // addView at the end supplies contentParams instead.
            rootView = (ViewGroup)  LayoutInflater.from(getContext()).inflate(R.layout.arl,null);
            rootLayout=rootView.findViewById(R.id.rwz);
            adView = rootView.findViewById(R.id.v30);
            skipButton = rootView.findViewById(R.id.bk1);
            closeButton = rootView.findViewById(R.id.xws);
            touchImage = rootView.findViewById(R.id.eid);
            countImage = rootView.findViewById(R.id.hr1);
            closeIcon = rootView.findViewById(R.id.o8l);
            contentParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }
        // The builder is told the media container's id from the inflated layout; the code-built
        // adView on the other branch is given no id here.
        PopupView.PopupViewBuilder viewBuilderInternal=new PopupView.PopupViewBuilder(rootView);
        viewBuilderInternal.setMediaViewId(R.id.v30);
        viewBuilder=viewBuilderInternal;
        // Runs after the lookups, so the null checks in setClickListeners reflect which controls
        // this tree actually has.
        setClickListeners();
        views.add(rootLayout);
        views.add(adView);
        contentParams.gravity = Gravity.CENTER;
        addView(rootView, contentParams);
    }
    /**
     * 根据配置计算弹窗的尺寸和位置
     */
   @Override
    public boolean getContentView() {
        // Turns off clickable and enabled on this container. Returns false after reporting status
        // when anything inside the try block throws, and true otherwise. The size extras are
        // parsed before the try, so a missing or non-numeric value there is not caught here and
        // reaches the caller.
        setClickable(false);
        setEnabled(false);
        // 获取屏幕尺寸
        IntPair dimension= DeviceUtils.getScreenSize(AdManager.getInstance().getApplication());
        // 获取广告位尺寸
        int returnLayoutWidth = Integer.parseInt(request.getExtra(StringDecrypter.decryptString(new byte[]{}, 89)));
        int returnLayoutHeight = Integer.parseInt(request.getExtra(StringDecoder.decryptString(new byte[]{}, 152)));

        int screenWidth = dimension.getFirst();
        int screenHeight = dimension.getSecond();

        // A zero width or height means no slot size was given. Tablets then use the full screen
        // width with wrapped height. Phones use a square of the shorter side, so 1080x2340 becomes
        // 1080x1080.
        if (returnLayoutWidth == 0 || returnLayoutHeight == 0) {
            if (ViewUtils.isTablet(SdkManager.getInstance().getContext())) {
                returnLayoutWidth = screenWidth;
                returnLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                returnLayoutHeight = returnLayoutWidth = Math.min(screenWidth, screenHeight);

            }
        }
        // parsePosition gives (-1, -1) when nothing usable is configured; otherwise each
        // coordinate is a percentage of the screen, converted below.
        Pair<Integer, Integer> position = parsePosition(request.getExtra(StringDecrypter.decryptString(new byte[]{}, 39)));
    int x = position.first;
    int y = position.second;
    // One percent of each screen side in pixels, e.g. 1080 / 100 = 10.8.
    float pw = screenWidth / 100f;
    float ph = screenHeight / 100f;
    // 结果未使用，仅在配置值不是整数时抛出异常
    Integer.parseInt(request.getExtra(StringDecrypter.decryptString(new byte[]{}, 78)));
    Integer.parseInt(request.getExtra(StringDecrypter.decryptString(new byte[]{}, 12)));
    FrameLayout.LayoutParams containerParams;
    // Two request types get a wrapped width and every other type spans the parent width; heights
    // are decided later per branch.
    if (request.getType().equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 228))||request.getType().equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 189))) {
        containerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }else{
        containerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    Logger.logDebugTagged(StringDecoder.decryptString(new byte[]{}, 233), StringDecoder.decryptString(new byte[]{}, 9) + request.getAdName());

        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 73), StringDecoder.decryptString(new byte[]{}, 97) + screenWidth);

        Logger.logDebugTagged(StringDecoder.decryptString(new byte[]{}, 226), StringDecoder.decryptString(new byte[]{}, 18) + screenHeight);
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 57), StringDecoder.decryptString(new byte[]{}, 108) + returnLayoutWidth);

        Logger.logDebugTagged(StringDecoder.decryptString(new byte[]{}, 125), StringDecoder.decryptString(new byte[]{}, 10) + returnLayoutHeight);

        Logger.logDebugTagged(StringDecoder.decryptString(new byte[]{}, 137), StringDecoder.decryptString(new byte[]{}, 249) + x);

        Logger.logDebugTagged(StringDecoder.decryptString(new byte[]{}, 131), StringDecrypter.decryptString(new byte[]{}, 72) + y);


    try {


        // Lower-cased so the position comparisons below ignore case.
        String positionString="";
        if (!TextUtils.isEmpty(request.getPosition())) {
            positionString =  request.getPosition().toLowerCase();
        }
        // This branch keeps the width chosen above and changes only height, gravity, background
        // and control visibility. The computed size and margins are not written back to the
        // request here.
        if (adType.equals(StringDecoder.decryptString(new byte[]{}, 136))) {
                // Ten dp in pixels, used as padding around rootLayout for three of the positions
                // below.
                int returnWidth = DensityUtils.dpToPx(getContext(), 10f);
                Logger.logDebugTagged(StringDecoder.decryptString(new byte[]{}, 244), StringDecoder.decryptString(new byte[]{}, 105) + request.getType());
                // Two types keep a wrapped, centered height; the rest fill the parent height over
                // a background color.
                if (request.getType().equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 34)) || request.getType().equalsIgnoreCase( StringDecrypter.decryptString(new byte[]{}, 202))){
                    containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    containerParams.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(ViewUtils.parseColor(getContext(),  StringDecrypter.decryptString(new byte[]{}, 22)));
                    containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Makes rootLayout a square as wide as the screen.
                if (TextUtils.equals(positionString,( StringDecrypter.decryptString(new byte[]{}, 50)))){
                    ViewGroup.LayoutParams alphaBelowLayoutParams = rootLayout.getLayoutParams();
                    alphaBelowLayoutParams.height=alphaBelowLayoutParams.width=screenWidth ;
                    rootLayout.setLayoutParams(alphaBelowLayoutParams);
                }
                String description=request.getDescription();
                int ot= SdkManager.getInstance().getDisplayActivity().getResources().getConfiguration().orientation;
                // Applies only in landscape and when the description contains a marker. The width
                // becomes 3/4 of the screen and the height 3/4 of that, so a 2340 px wide screen
                // gives 1755 by 1316.
                if (TextUtils.equals(positionString,( StringDecrypter.decryptString(new byte[]{}, 161)))&&description.contains(StringDecoder.decryptString(new byte[]{}, 200))
                    &&  ot == Configuration.ORIENTATION_LANDSCAPE
                ) {
                    ViewGroup.LayoutParams alphaBelowLayoutParams = rootLayout.getLayoutParams();
                    alphaBelowLayoutParams.width=screenWidth *3/4;
                    alphaBelowLayoutParams.height=alphaBelowLayoutParams.width*3/4 ;
                    rootLayout.setLayoutParams(alphaBelowLayoutParams);
                }
                if (TextUtils.equals(positionString, StringDecrypter.decryptString(new byte[]{}, 31))
                        || TextUtils.equals(positionString, StringDecrypter.decryptString(new byte[]{}, 243))
                        || TextUtils.equals(positionString,StringDecrypter.decryptString( new byte[]{}, 49))) {
                    rootLayout.setPadding(returnWidth, returnWidth, returnWidth, returnWidth);
                    rootLayout.setBackgroundResource(R.drawable.yle);
                    // With a configured icon resource, an extra view and the skip button are
                    // shown; with none, the close button is shown instead.
                    if (SplashConfig.getInstance().getIconRes() != 0) {
                        rootView.findViewById(R.id.bmh).setVisibility(VISIBLE);
                        skipButton.setVisibility(VISIBLE);
                    } else {
                        closeButton.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(positionString,  StringDecrypter.decryptString(new byte[]{}, 155))) {
                    // The value is in dp and clamped to 10..20 before sizing the close icon, so 25
                    // becomes 20 and 4 becomes 10. Zero or negative leaves the three images
                    // hidden.
                    int size = request.getIntValue(StringDecrypter.decryptString(new byte[]{}, 125));
                    Logger.logDebugMessage(logTag,  StringDecrypter.decryptString(new byte[]{}, 59) + size);
                    if (size > 0) {
                        touchImage.setVisibility(VISIBLE);
                        countImage.setVisibility(VISIBLE);
                        closeIcon.setVisibility(VISIBLE);
                        if (size >= 20) {
                            size = 20;
                        } else if (size < 10) {
                            size = 10;
                        }
                        setIconSize(size);
                    }
                }
        } else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 26))) {
                // Replaces the params outright with full width, 200 px height and centered
                // gravity, with no margins and no extras written back.
                containerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 200);
                containerParams.gravity = Gravity.CENTER;
        } else {
        // Overwriting adType here changes what onClick later matches against.
        adType = StringDecrypter.decryptString(new byte[]{}, 158);
        // For one position, types not containing a marker are raised to at least a 240 dp square
        // when the slot is narrower.
        if (!request.getType().contains(StringDecrypter.decryptString(new byte[]{}, 190))
                && TextUtils.equals(positionString, StringDecrypter.decryptString(new byte[]{}, 42))
                && returnLayoutWidth < DensityUtils.dpToPx(SdkManager.getInstance().getContext(), 240f)) {
            returnLayoutWidth = DensityUtils.dpToPx(SdkManager.getInstance().getContext(), 240f);
            returnLayoutHeight = returnLayoutWidth;
        }
        // When an exposure checker is registered and refuses the show, the slot becomes a square
        // one third of the screen width, e.g. 1080 gives 360.
        if (request.getType().contains(StringDecoder.decryptString(new byte[]{}, 77))) {
            ViewExposure viewExposure = ExposureRegistry.viewExposure;
            // 曝光校验未通过时缩小为屏幕宽度的三分之一
            if (viewExposure != null && !viewExposure.canShow(request.getType(), request.getAdType(), true, true, false)) {
                Logger.logDebugMessage(logTag, StringDecrypter.decryptString(new byte[]{}, 159));
                returnLayoutWidth = dimension.getFirst() / 3;
                int halfScreenWidth = dimension.getFirst() / 2;
                int halfLayoutWidth = returnLayoutWidth / 2;
                returnLayoutHeight = returnLayoutWidth;
            }
        }
        // A zero height would collapse the view, so it falls back to WRAP_CONTENT.
        if (returnLayoutHeight == 0) {
            returnLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        containerParams.width = returnLayoutWidth;
        containerParams.height = returnLayoutHeight;

        // 计算位置
        int posX=0;
        int posY=0;
       // With no configured position the center goes at 20%, 80% or 50% of screen height by type,
       // always horizontally centered. Subtracting half the size puts the slot's center on that
       // point. On 1080x2340 a 1080 square at 50% gives posY 1170 - 540 = 630 and posX 540 - 540 =
       // 0. A WRAP_CONTENT height (-2) shifts the result by 1 px instead.
       if(y== -1&&x==-1){
            if (StringDecoder.decryptString(new byte[]{}, 26).equals(request.getType())) {
                    posY=(int) (20 * ph)  - returnLayoutHeight / 2;
                    posX = (int) (50 * pw)  - returnLayoutWidth / 2;
            } else if (StringDecoder.decryptString(new byte[]{}, 212).equals(request.getType())) {
                    posY = (int) (80 * ph) - returnLayoutHeight / 2;
                    posX = (int) (50 * pw)  - returnLayoutWidth / 2;
            } else {
                    posY = (int) (50 * ph) - returnLayoutHeight / 2;
                    posX = (int) (50 * pw) - returnLayoutWidth / 2;
            }
        }else{
            // A single missing coordinate defaults to 50. y counts up from the bottom, so it is
            // flipped with 100 - y: y = 80 on a 2340 px screen puts the center 20 * 23.4 = 468 px
            // from the top.
            if (x == -1) {
                x = 50;
            }
            if (y == -1) {
                y = 50;
            }
            posY = (int) (( 100-y) * ph) - returnLayoutHeight / 2;
            posX = (int) (x * pw)  - returnLayoutWidth / 2;
        }

        containerParams.topMargin =posY;

        containerParams.leftMargin = posX;

        // For one position the rootView height is set to 90% of the width, and the container
        // height follows, overriding the earlier height. The cast holds because initViews added
        // rootView with FrameLayout params.
        if (TextUtils.equals(positionString,StringDecoder.decryptString(new byte[]{}, 224))) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            containerParams.height = layoutParams.height = (int) (returnLayoutWidth * 0.9);
            rootView.setLayoutParams(layoutParams);
        }

        // The final size and margins are stored on the request as strings.
        request.putExtra(  StringDecoder.decryptString(new byte[]{}, 181),  "" + returnLayoutWidth);
        request.putExtra( StringDecrypter.decryptString(new byte[]{}, 195),  "" + returnLayoutHeight);
        request.putExtra(  StringDecoder.decryptString(new byte[]{}, 154),  "" + posX);
        request.putExtra( StringDecrypter.decryptString(new byte[]{}, 2),  "" + posY);
        // Two positions get a 5 dp padded frame with the close button visible.
        if (TextUtils.equals(positionString, StringDecoder.decryptString(new byte[]{}, 204)) || TextUtils.equals(positionString, StringDecrypter.decryptString(new byte[]{}, 182))) {
            int padding = DensityUtils.dpToPx(getContext(), 5f);
            rootLayout.setPadding(padding, padding, padding, padding);
            rootLayout.setBackgroundResource(R.drawable.yle);
            closeButton.setVisibility(VISIBLE);
        }
        // adView always fills its parent's width; off tablets the RatioFrameLayout is also given
        // ratio 1 and mode 0.
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        if (!ViewUtils.isTablet(SdkManager.getInstance().getDisplayActivity())) {
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            adView.setRatio(1f);
            adView.setMode(0);
        }else{
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        }

        Logger.logDebugMessage(StringDecoder.decryptString(new byte[]{}, 0), StringDecoder.decryptString(new byte[]{}, 43) + posX);

        Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 61), StringDecrypter.decryptString(new byte[]{}, 31) + posY);
        Logger.logDebugMessage( StringDecrypter.decryptString(new byte[]{}, 93), StringDecoder.decryptString(new byte[]{}, 44) + returnLayoutWidth);

        Logger.logDebugMessage(  StringDecrypter.decryptString(new byte[]{}, 70), StringDecrypter.decryptString(new byte[]{}, 159) + returnLayoutHeight);

        Logger.logDebugMessage( StringDecrypter.decryptString(new byte[]{}, 225),  StringDecrypter.decryptString(new byte[]{}, 105) + containerParams.width);

        Logger.logDebugMessage( StringDecrypter.decryptString(new byte[]{}, 71),  StringDecrypter.decryptString(new byte[]{}, 169) + containerParams.height);

        adView.setLayoutParams(layoutParams);
        }
        // Applied on every branch, including the two that skip the margin computation.
        setLayoutParams(containerParams);
    } catch (Exception e) {
        // Any exception here is reported as a status, logged with the ad name and turned into a
        // false return.
        request.reportStatus(StringDecoder.decryptString(new byte[]{}, 19),StringDecrypter.decryptString(new byte[]{}, 177),"","");
        Logger.logDebugWithThrowable(logTag, StringDecoder.decryptString(new byte[]{}, 36) + request.getAdName() + StringDecrypter.decryptString(new byte[]{}, 118), e);
        return false;
    }
     return true;
    }
    // 解析 adValue 字符串，返回一个 Pair，第一个元素是 x，第二个是 y
    public Pair<Integer, Integer> parsePosition(String adValue) {
        // Expects a JSON object with two arrays of equal length: position objects and integer
        // weights. An empty array gives (-1, -1) and a single entry is used as is, ignoring its
        // weight. With several entries one is drawn at random in proportion to its weight. A null
        // or malformed string, or a missing array, throws into the catch and also yields (-1, -1).
        try {
            // 打印万json字符串
            Logger.logDebugMessage(StringDecoder.decryptString(new byte[]{-114, -17, -101, -14, -124, -31, -72, -51, -84, -62, -79, -25, -114, -21, -100}, 192), StringDecoder.decryptString(new byte[]{}, 169) + adValue);
            JSONObject jsonObject = new JSONObject(adValue);
            Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 47), StringDecrypter.decryptString(new byte[]{}, 37) + jsonObject);

            // 获取px值和概率值
            JSONArray pxArray = jsonObject.optJSONArray(StringDecrypter.decryptString(new byte[]{}, 147));
            JSONArray probabilityArray = jsonObject.optJSONArray(StringDecoder.decryptString(new byte[]{}, 153));
            // A length mismatch is thrown on purpose, so it ends in the catch and the default
            // pair.
            if(probabilityArray.length()!=pxArray.length()){
                throw new Exception(StringDecrypter.decryptString(new byte[]{}, 217));
            }
            // 如果px值数组为空，直接返回 (-1, -1)
            if (pxArray.length() == 0) {
                return new Pair<>(-1, -1);
            }

            // 只有一个位置时直接取用
            if (pxArray.length() == 1) {
                JSONObject firstItem = pxArray.getJSONObject(0);
                // Missing keys give -1, which getContentView treats as unset and replaces with 50.
                int x = firstItem.optInt( StringDecrypter.decryptString(new byte[]{}, 155), -1);
                int y = firstItem.optInt( StringDecrypter.decryptString(new byte[]{}, 160), -1);
                return new Pair<>(x, y);
            }
            // A total of zero or less makes nextInt throw, which again ends in the default pair.
            int totalProbability = 0;
            for (int i = 0; i < probabilityArray.length(); i++) {
                totalProbability += probabilityArray.getInt(i);  // 计算概率总和
            }

            // 生成一个0到totalProbability之间的随机数
            Random random = new Random();
            int randomValue = random.nextInt(totalProbability);

            // 打印总概率和随机数
            Logger.logDebugMessage( StringDecoder.decryptString(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 46) + totalProbability);
            Logger.logDebugMessage( StringDecrypter.decryptString(new byte[]{}, 95), StringDecrypter.decryptString(new byte[]{}, 136) + randomValue);

            // 根据随机数计算px和py值
            int cumulativeProbability = 0;
            // Walks the running sums. Weights 30 and 70 give bounds 30 and 100, so a draw of 0..29
            // picks the first entry and 30..99 the second.
            for (int i = 0; i < probabilityArray.length(); i++) {
                cumulativeProbability += probabilityArray.getInt(i);

                if (randomValue < cumulativeProbability) {
                    JSONObject selectedItem = pxArray.getJSONObject(i);
                    int x = selectedItem.optInt( StringDecrypter.decryptString(new byte[]{}, 200), -1);
                    int y = selectedItem.optInt( StringDecoder.decryptString(new byte[]{}, 31), -1);

                    // 打印选中的px和py值
                    Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 151), StringDecrypter.decryptString(new byte[]{}, 166) + x);
                    Logger.logDebugMessage( StringDecoder.decryptString(new byte[]{}, 110),  StringDecoder.decryptString(new byte[]{}, 124) + y);
                    Logger.logDebugMessage( StringDecoder.decryptString(new byte[]{}, 90),   StringDecoder.decryptString(new byte[]{}, 68) + i);
                    Logger.logDebugMessage( StringDecrypter.decryptString(new byte[]{}, 99),  StringDecrypter.decryptString(new byte[]{}, 206) + probabilityArray.getInt(i));



                    return new Pair<>(x, y);
                }
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 188), StringDecoder.decryptString(new byte[]{}, 160) + e.getMessage(),e);
        }

        // 如果没有找到有效的px和py值，返回默认值 (-1, -1)
        return new Pair<>(-1, -1);
    }

    /**
     * Sizes closeIcon as a square of width dp. At 10 dp or less it first swaps in new
     * RelativeLayout params built from the current ones, with 22 px top and left margins. Because
     * getContentView clamps to 10..20, only 10 reaches that branch from there.
     */
    public final void setIconSize(float width) {
        if(width<=10){
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(  closeIcon.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
          closeIcon.setLayoutParams(layoutParams);
        }
        // The margins above are raw pixels, while the size here is converted from dp.
        closeIcon.getLayoutParams().width = DensityUtils.dpToPx(SdkManager.getInstance().getApplication(), width);
        closeIcon.getLayoutParams().height = DensityUtils.dpToPx(SdkManager.getInstance().getApplication(), width);
        closeIcon.requestLayout();
    }

    /**
     * Skip, close and the close icon all dismiss the popup. touchImage returns true for every
     * touch, so touches on it are consumed and go no further.
     */
    public final void setClickListeners() {

        if (skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupAdView.this.dismiss();
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupAdView.this.dismiss();
                }
            });
        }
        if (touchImage != null) {
            touchImage.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.logDebugMessage(logTag,StringDecrypter.decryptString(new byte[]{}, 227));
                    return true;
                }
            });
        }
        if(closeIcon!=null){
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logDebugMessage(logTag,  StringDecoder.decryptString(new byte[]{}, 208));
                    PopupAdView.this.dismiss();
                }
            });
        }
        // 空的点击监听，拦截弹窗自身的点击
        setOnClickListener(v -> {
        });
    }
    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds a new FIT_CENTER image, so repeated calls stack images inside adView
        // rather than replacing the last one.
        ImageView adImageView = new ImageView(getContext());
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setImageBitmap(bitmap);
 FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        adView.addView(adImageView, params);
    }


    @Override
    public String getTitle() {
        // Reads the request's ad type, not the adType field, which getContentView may have
        // overwritten.
        return request.getAdType();
    }

    @Override
    public void onClick() {
        // After the base click handling, one position with a matching adType grows the close icon
        // to the 20 dp maximum.
        super.onClick();
        String positionString = "";
        if (!TextUtils.isEmpty(request.getPosition())) {
            positionString = request.getPosition().toLowerCase();
        }
        if (TextUtils.equals(positionString, StringDecrypter.decryptString(new byte[]{}, 21))) {
            if(StringDecoder.decryptString(new byte[]{}, 220).equals(adType)) {
                Logger.logDebugMessage(logTag,  StringDecrypter.decryptString(new byte[]{}, 253));
                setIconSize(20f);
            }

        }
    }

    @Override
    public void attachContentView(View contentView) {
        // 将contentView添加到adView中
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        // Content is centered in adView at its wrapped size, and waitForWidth is called only after
        // the view has a parent.
        this.adView.addView(contentView, params);
        LayoutWidthHelper.waitForWidth(contentView);

    }
    @Override
    public void dismiss() {
        // Delegates to BannerAdView; every dismiss listener set in setClickListeners goes through
        // here.
        super.dismiss();
    }
}
