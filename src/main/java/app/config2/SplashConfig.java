/*
 * Holds the splash-screen settings in one lazily created shared object, fills them once from an
 * XML document read from the app's assets, and builds the splash view from them. loadConfig picks
 * a source, decodes it when it can, copies every top-level XML element into the extras map, and
 * then turns selected entries into typed fields through getConfigString and the parse helpers,
 * using each field's current value or a fixed number as the default. createSplashView reads those
 * fields back through getInstance() to choose the image, the padded text lines, the label
 * visibility and a device-type icon; tapping the icon goes through getSplashText to the openLink
 * dialog. applyFullScreen uses fullScreen and adaptCutout to set window flags, cutout mode and
 * immersive mode. Until loadConfig has run, every reader sees only the field initializers.
 */
package app.config2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.config.ConfigStore;
import com.device.DeviceInfoHelper;
import com.yx.kzhcr.vivo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.analytics.core.ConfigHelper;
import app.analytics.core2.SdkManager;
import app.auth.session.ConfigManager;
import app.util2.DensityUtils;
import app.launch.LaunchHelper;
import app.ui.text.AutoSizeTextView;
import app.ui.text.ViewTextHelper;
import app.util2.AssetUtils;
import app.util2.Base64Codec;
import app.util2.ChannelReader;
import app.util2.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fields are public and also have getters and setters. The methods inside the class read settings
 * through getInstance() rather than this, so they see the shared object's values even when they
 * are called on another instance.
 */
public class SplashConfig {

    /**
     * Created by the first getInstance call. It is public, so code can also replace it directly.
     */
    public static SplashConfig instance;

    /**
     * loadConfig sets this to 3000 when the config has no usable entry; the view code never reads
     * it.
     */
    public int titleMarginTop;
    /**
     * Pixel bottom margin for the label column. -1, which is loadConfig's default, tells
     * createSplashView to use 30dp instead.
     */
    public int bottomMargin;
    public int textGravity;
    /**
     * Filled from one config entry split on a separator. Split text always gives at least one
     * element, so a missing entry yields a list holding one empty string.
     */
    public List<String> pageNames;
    /**
     * ARGB colour parsed from hex text; loadConfig defaults it to opaque black, 0xFF000000. Every
     * label in the splash view uses it.
     */
    public int titleColor;
    /**
     * Shown as the footer line of the splash labels; the line is added only when this text is
     * non-empty.
     */
    public String titleText;
    /**
     * Joined after describeText, with a separator, into the describe line.
     */
    public String versionText;
    /**
     * Shown trimmed, after a fixed prefix, as the notice line, and only when non-empty.
     */
    public String noticeText;
    /**
     * Joined after bodyText, with a separator, into the summary line.
     */
    public String contentText;
    public String bodyText;
    /**
     * Replaced only when the config has both the presence entry and non-empty label text; it
     * becomes an empty array when the presence entry is missing.
     */
    public String[] buttonLabels;
    /**
     * loadConfig sets -1 when the entry is missing or empty.
     */
    public int adCount;
    /**
     * Asset path of the splash image. When it is empty, a drawable is chosen by screen ratio
     * instead.
     */
    public String splashImagePath;
    public boolean showAgreement;
    public String describeText;
    /**
     * Despite the name, loadConfig stores only 1 or 0 here, not a resource id.
     */
    public int iconRes;
    public String appName;
    /**
     * Text of the info line. Its presence also decides whether the info view is added.
     */
    public String linkText;

    /**
     * Holds the text of each top-level element of the config XML, keyed by element name; a
     * repeated element name keeps the last value. ArrayMap needs API 19, so getConfigString checks
     * the SDK level before reading it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> extras = new ArrayMap<String, String>();

    /**
     * Changed by loadConfig only when the config supplies a non-empty value; otherwise it stays
     * false.
     */
    public boolean showSplash = false;
    public boolean defaultTitle = true;
    public boolean enableBanner = true;
    public boolean enableIcon = true;
    /**
     * When true, and createSplashView is not asked for the plain black image, createSplashView
     * returns null.
     */
    public boolean hideSplash = false;
    public boolean forceUpdate = false;
    /**
     * Read only when fullScreen is true; it enables the short-edge cutout mode on API 28+.
     */
    public boolean adaptCutout = true;
    public boolean specialDevice = false;
    /**
     * Defaults to true, so applyFullScreen changes the window even before any config is loaded.
     */
    public boolean fullScreen = true;
    /**
     * loadConfig falls back to the shared instance's current value, which is 1000 unless something
     * else set it.
     */
    public int delayMillis = 1000;
    public boolean showLabels = false;
    /**
     * Together with non-empty versionName text, this gates the title, versionName and remark
     * views.
     */
    public boolean showNotice = true;
    /**
     * Set at the start of loadConfig, so loading runs at most once per instance, even if it fails
     * part way.
     */
    public boolean inited = false;
    public boolean onlyTitle = false;
    public String buttonText = "";
    public String imageLink = "";
    public boolean hasSummary = false;
    public boolean skipAllowed = false;
    public boolean skipFlag = false;
    public String footerKey = "";

    /**
     * Lazily creates the shared instance; each later call returns the same object until the field
     * is reassigned.
     */
    public static SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig();
        }
        return instance;
    }

    public void setButtonHint(String buttonHint) {
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdaptCutout(boolean adaptCutout) {
        this.adaptCutout = adaptCutout;
    }

    public String getVersionText() {
        return versionText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /**
     * Reads its flags from the shared instance. It sets FLAG_FULLSCREEN first, then the cutout
     * mode when allowed, and finally the immersive system UI flags.
     */
    public void applyFullScreen(Activity activity) {
        if (getInstance().isFullScreen()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().isAdaptCutout()) {
                adaptDisplayCutout(activity);
            }
            hideSystemUi(activity);
        }
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public boolean isOnlyTitle() {
        return onlyTitle;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }

    public String getDescribeText() {
        return describeText;
    }

    public void setOnlyTitle(boolean onlyTitle) {
        this.onlyTitle = onlyTitle;
    }

    public void setTitleTextValue(String titleText) {
        this.titleText = titleText;
    }

    public String[] getButtonLabels() {
        return buttonLabels;
    }

    public void setFooterKey(String footerKey) {
        this.footerKey = footerKey;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setButtonLabels(String[] btnTexts) {
        this.buttonLabels = btnTexts;
    }

    public String getSplashImagePath() {
        return splashImagePath;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonTextValue(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setEnableBanner(boolean enableBanner) {
        this.enableBanner = enableBanner;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Returns the stored text only when the key is present with a non-null value. Below KitKat it
     * always returns the default, because extras can't be used there. A key mapped to "" returns
     * "", not the default; the parse helpers then treat "" as missing.
     */
    public final String getConfigString(String key, String defaultValue) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (getConfigMap().containsKey(key) && getConfigMap().get(key) != null) {
                return getConfigMap().get(key);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public boolean hasSummary() {
        return hasSummary;
    }

    /**
     * Same as createSplashView with the device icon allowed.
     */
    public View createView(Context ctx, boolean noLogo) {
        return createSplashView(ctx, noLogo, true);
    }

    public boolean isAdaptCutout() {
        return adaptCutout;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setDescribeText(String describeText) {
        this.describeText = describeText;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isShowAgreement() {
        return showAgreement;
    }

    public void setSkipAllowed(boolean skipAllowed) {
        this.skipAllowed = skipAllowed;
    }

    /**
     * Used by getSplashText when ConfigStore has no text.
     */
    public String getFallbackText() {
        return ConfigManager.obtain().getFallbackText();
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public void setHideSplash(boolean hideSplash) {
        this.hideSplash = hideSplash;
    }

    public void setTitleMarginTop(int titleMarginTop) {
        this.titleMarginTop = titleMarginTop;
    }

    public void setHasSummary(boolean hasSummary) {
        this.hasSummary = hasSummary;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isSkipFlag() {
        return skipFlag;
    }

    public int getIconRes() {
        return iconRes;
    }

    /** The class name of the app's main activity. */
    public String getSummaryKey() {
        return SdkManager.getInstance().getSummaryKey();
    }

    /**
     * Gives the same value as getSummaryKey.
     */
    public String getCurrentName() {
        return getSummaryKey();
    }

    /**
     * Returns the live map, not a copy, so changes made by callers are seen by getConfigString and
     * getMappedValue.
     */
    public ArrayMap<String, String> getConfigMap() {
        return extras;
    }

    public String getBodyText() {
        return bodyText;
    }

    /**
     * Below KitKat nothing is changed. applyFullScreen calls this last, after the fullscreen flag
     * and cutout setup.
     */
    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky, full screen, hidden navigation, stable layout
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Null or empty text returns the default, for example "" gives the default and "250" gives
     * 250. Non-numeric text such as "abc" or " 5" throws NumberFormatException; inside loadConfig
     * that stops every later setting.
     */
    public final int parseIntOr(String s, int defaultValue) {
        if (!TextUtils.isEmpty(s)) {
            return Integer.parseInt(s);
        }
        return defaultValue;
    }

    public String getContentText() {
        return contentText;
    }

    public void setCustomText(String customText) {
    }

    public void setSkipFlag(boolean skipFlag) {
        this.skipFlag = skipFlag;
    }

    public void setImageLinkValue(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setDefaultTitle(boolean defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public void setSpecialDevice(boolean specialDevice) {
        this.specialDevice = specialDevice;
    }

    public int getTitleMarginTop() {
        return titleMarginTop;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setShowAgreement(boolean showAgreement) {
        this.showAgreement = showAgreement;
    }

    public boolean isSpecialDevice() {
        return specialDevice;
    }

    public String getNoticeText() {
        return noticeText;
    }

    /**
     * Reads a stored value from ConfigStore. Empty text falls back to ConfigManager's cached
     * priority; anything else is parsed as a decimal int and throws if it is not numeric.
     * createSplashView maps 1, 2 and 3 to icons.
     */
    public int getDeviceType() {
        String data = ConfigStore.fetchConfig(app.crypto.StringDecrypter.decryptString(new byte[]{}, 35));
        return TextUtils.isEmpty(data) ? ConfigManager.obtain().getCachedPriority() : Integer.parseInt(data);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setStartCount(int startCount) {
    }

    public void setEnableIcon(boolean enableIcon) {
        this.enableIcon = enableIcon;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    /**
     * Parsing as a long before narrowing lets eight-digit ARGB text pass: "FF000000" parses to
     * 4278190080, which narrows to 0xFF000000, whereas Integer.parseInt would throw. Text of 9 to
     * 16 hex digits keeps only the low 32 bits; longer text throws.
     */
    public final int parseHexOr(String s, int defaultValue) {
        if (!TextUtils.isEmpty(s)) {
            return (int) Long.parseLong(s, 16);
        }
        return defaultValue;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Acts only on API 28+. It compares the screen's short and long sides and lets the window draw
     * into the short-edge cutout when the ratio from ChannelReader.roundRatio is below 0.8. The
     * size and ratio are also logged.
     */
    public void adaptDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int phoneSizeWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int phoneSizeHeight = activity.getResources().getDisplayMetrics().heightPixels;
            String sizeText = app.crypto.StringDecrypter.decryptString(new byte[]{}, 178)
                    + phoneSizeWidth + app.crypto.StringDecoder.decodeString(new byte[]{}, 22)
                    + phoneSizeHeight;
            Logger.logDebugTagged(app.crypto.StringDecrypter.decryptString(new byte[]{}, 197), sizeText);
            double shortSide;
            double longSide;
            // Putting the shorter side first makes the ratio the same in portrait and landscape.
            if (phoneSizeWidth < phoneSizeHeight) {
                shortSide = phoneSizeWidth;
                longSide = phoneSizeHeight;
            } else {
                shortSide = phoneSizeHeight;
                longSide = phoneSizeWidth;
            }
            // createSplashView computes the same ratio with the same 0.8 threshold to choose its
            // default drawable.
            double ratio = ChannelReader.roundRatio(shortSide, longSide, 1);
            String ratioText = app.crypto.StringDecoder.decodeString(new byte[]{}, 174) + ratio;
            Logger.logDebugTagged(app.crypto.StringDecoder.decodeString(new byte[]{}, 108), ratioText);
            // Tall screens lay out into the short-edge cutout
            if (ratio < 0.8) {
                // The window attributes are fetched, changed and set back, because changing the
                // fetched object alone does not reach the window.
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    /**
     * Null or empty text returns the default. Any other text follows Boolean.parseBoolean: only
     * "true", ignoring case, gives true, so "1" or "yes" gives false, not the default.
     */
    public final boolean parseBoolOr(String s, boolean defaultValue) {
        if (!TextUtils.isEmpty(s)) {
            return Boolean.parseBoolean(s);
        }
        return defaultValue;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public boolean isHideSplash() {
        return hideSplash;
    }

    public void setAdCountValue(int adCount) {
    }

    public boolean isDefaultTitle() {
        return defaultTitle;
    }

    /**
     * Every step runs inside one try that swallows any Exception. On failure, the fields set
     * before the failing step keep their new values and the rest keep their earlier values.
     */
    public void loadConfig(Context ctx) {
        if (inited) {
            return;
        }
        // Setting the flag before any work means a failed load is not attempted again on this
        // instance.
        inited = true;
        try {
            String input = null;
            InputStream inputStream = null;
            // The do-while(false) only makes a block that break can leave early; each break picks
            // one input source. Sources are tried in order: text from AssetUtils.readTextFile,
            // then a fixed asset when the name is empty or matches a set value, then the named
            // asset read line by line.
            do {
                // The config file name comes from ConfigHelper's shared settings, not from this
                // class.
                String configFileName = ConfigHelper.shared().getString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 63));

                // Non-empty text here is used as-is or decoded, and no later source is tried.
                String fileContent = AssetUtils.readTextFile(ctx, configFileName);
                if (!TextUtils.isEmpty(fileContent)) {
                    // Config text is Base64-encoded twice; fall back to the raw text
                    try {
                        String ret = new String(Base64Codec.decode(new String(Base64Codec.decode(fileContent))));
                        input = ret;
                        inputStream = new ByteArrayInputStream(input.getBytes(app.crypto.StringDecoder.decodeString(new byte[]{}, 75)));
                        break;
                    } catch (Throwable e) {
                        // Any failure while decoding, including malformed Base64, lands here, and
                        // the undecoded text is parsed as XML instead.
                        inputStream = new ByteArrayInputStream(fileContent.getBytes(app.crypto.StringDecrypter.decryptString(new byte[]{}, 222)));
                        break;
                    }
                }

                // This fixed asset is parsed directly, with no Base64 decoding.
                if (TextUtils.isEmpty(configFileName) || configFileName.equals(app.crypto.StringDecrypter.decryptString(new byte[]{}, 178))) {
                    inputStream = ctx.getAssets().open(app.crypto.StringDecrypter.decryptString(new byte[]{}, 30));
                    break;
                }

                // Lines are joined without separators, so Base64 split across lines comes back as
                // one string. Unlike the first source, a decoding failure here falls to the outer
                // catch and nothing is loaded.
                InputStreamReader is = new InputStreamReader(ctx.getAssets().open(configFileName));
                BufferedReader ir = new BufferedReader(is);
                String line;
                StringBuffer buffer = new StringBuffer();
                while ((line = ir.readLine()) != null) {
                    buffer.append(line);
                }
                ir.close();

                String ret = new String(Base64Codec.decode(new String(Base64Codec.decode(buffer.toString()))));
                input = ret;
                Logger.logDebugTagged(app.crypto.StringDecoder.decodeString(new byte[]{}, 168), app.crypto.StringDecoder.decodeString(new byte[]{}, 53) + ret);
                // Every path that reaches the parser has set inputStream; the only other outcome
                // is an exception, which goes to the outer catch.
                inputStream = new ByteArrayInputStream(input.getBytes(app.crypto.StringDecoder.decodeString(new byte[]{}, 132)));
            } while (false);

            // Parser defaults are used, so a malformed document throws and, through the outer
            // catch, leaves all fields unchanged.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            Document doc = docBuilder.parse(inputStream);
            Element ele = doc.getDocumentElement();
            if (ele != null) {
                // Only direct child elements of the root are stored, and attributes are ignored.
                // getTextContent joins the text of nested elements, so for example
                // <a>1</a><b>x</b> gives {a=1, b=x}.
                NodeList nodeList = ele.getChildNodes();

                if (nodeList != null) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            getConfigMap().put(nodeList.item(i).getNodeName(), nodeList.item(i).getTextContent());
                        }
                    }
                }

                // This sets specialDevice for one device id. The specialDevice entry read later
                // overrides it only when the config supplies a non-empty value.
                String deviceId = DeviceInfoHelper.getDeviceId();
                if (deviceId.equalsIgnoreCase(app.crypto.StringDecoder.decodeString(new byte[]{}, 105))) {
                    specialDevice = true;
                }

                String s = getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 190), "");
                // iconRes becomes 0 only when the entry matches the compared text, ignoring case,
                // and 1 otherwise.
                setIconRes(!s.equalsIgnoreCase(app.crypto.StringDecoder.decodeString(new byte[]{}, 23)) ? 1 : 0);

                // From here on, the boolean settings pass the field's current value as the
                // default, so a missing or empty entry keeps the initializer's value.
                setShowSplash(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 179), ""), showSplash));

                setAppName(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 5), ""));

                setSplashImagePath(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 18), ""));

                setFooterText(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 12), ""));

                setDefaultTitle(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 25), ""), defaultTitle));

                setEnableBanner(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 48), ""), enableBanner));

                setEnableIcon(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 209), ""), enableIcon));

                setHideSplash(parseBoolOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 47), ""), hideSplash));

                setForceUpdate(parseBoolOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 203), ""), forceUpdate));

                setAdaptCutout(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 239), ""), adaptCutout));

                setSpecialDevice(parseBoolOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 242), ""), specialDevice));

                setFullScreen(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 140), ""), fullScreen));

                // Unlike the booleans, this int uses a fixed default of 3000, not the current
                // field value.
                setTitleMarginTop(parseIntOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 17), ""), 3000));

                // The default comes from the shared instance, not this one. The two are the same
                // object whenever loadConfig runs on getInstance().
                setDelayMillis(parseIntOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 75), ""), getInstance().getDelayMillis()));

                setStartCount(parseIntOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 33), ""), 0));

                setTextGravity(parseIntOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 134), ""), 0));

                // -1 marks a missing count.
                setAdCount(parseIntOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 127), ""), -1));

                // Defaults to false, not to the current value, so a missing entry always clears
                // the flag.
                setShowAgreement(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 154), ""), false));

                setShowLabels(parseBoolOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 57), ""), showLabels));

                setShowNotice(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 39), ""), showNotice));

                setBodyText(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 38), ""));

                setContentText(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 72), ""));

                setDescribeText(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 165), ""));

                setVersionText(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 33), ""));

                setLinkText(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 245), ""));

                setTitleTextValue(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 200), ""));

                setNoticeText(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 102), ""));

                // Hex colour text; an entry such as "FF336699" becomes the int 0xFF336699.
                setTitleColor(parseHexOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 27), ""), 0xFF000000));

                // -1 tells createSplashView to use its 30dp default margin.
                setBottomMargin(parseIntOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 56), ""), -1));

                setOnlyTitle(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 210), ""), onlyTitle));

                setHasSummary(parseBoolOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 223), ""), hasSummary));

                setSkipAllowed(parseBoolOr(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 23), ""), skipAllowed));

                setSkipFlag(parseBoolOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 117), ""), skipFlag));

                setButtonTextValue(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 171), ""));

                setImageLinkValue(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 128), ""));

                setAdCountValue(parseIntOr(getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 23), ""), 0));

                setCustomText(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 234), ""));

                setFooterKey(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 61), ""));

                setButtonHint(getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 60), ""));

                if (getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 216), "") != null) {

                    String pageNamesString = getConfigString(app.crypto.StringDecrypter.decryptString(new byte[]{}, 41), "");

                    // String.split treats the separator as a regular expression. Empty text gives
                    // a single empty element, which still replaces pageNames.
                    String[] splitArray = pageNamesString.split(app.crypto.StringDecoder.decodeString(new byte[]{}, 221));

                    if (splitArray != null && splitArray.length > 0) {
                        List<String> pageList = new ArrayList<>();
                        for (int i = 0; i < splitArray.length; i++) {
                            pageList.add(splitArray[i]);
                        }
                        setPageNames(pageList);
                    }
                }
                // When the presence entry exists but the label text is empty, buttonLabels keeps
                // its previous value, which may be null.
                if (getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 164), null) != null) {
                    String buttonTexts = getConfigString(app.crypto.StringDecoder.decodeString(new byte[]{}, 7), "");
                    if (!TextUtils.isEmpty(buttonTexts)) {
                        setButtonLabels(buttonTexts.split(app.crypto.StringDecoder.decodeString(new byte[]{}, 162)));
                    }
                } else {
                    setButtonLabels(new String[]{});
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns one of three results. When noLogo is set, it returns a bare black full-size
     * ImageView. When hideSplash is set, it returns null. Otherwise it inflates either a layout
     * found by name or the built-in layout. Only the built-in layout gets the image, labels and
     * debug text. Every non-null result gets the corner-tap touch listener.
     */
    public View createSplashView(final Context ctx, boolean noLogo, boolean showIcon) {
        Logger.logDebugTagged(app.crypto.StringDecrypter.decryptString(new byte[]{}, 72), app.crypto.StringDecoder.decodeString(new byte[]{}, 87));
        View layout = null;
        if (noLogo) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView spimg = new ImageView(ctx);
            layout = spimg;
            spimg.setScaleType(ImageView.ScaleType.FIT_XY);
            spimg.setLayoutParams(params);
            spimg.setBackgroundColor(0xff000000);
        } else if (!getInstance().isHideSplash()) {
            // The scale type comes from a channel value. Text matching none of the three names
            // keeps FIT_XY.
            String scaleTypeName = ChannelReader.readChannelValue(ctx, app.crypto.StringDecrypter.decryptString(new byte[]{}, 251));
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (scaleTypeName.equals(app.crypto.StringDecrypter.decryptString(new byte[]{}, 220))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (scaleTypeName.equals(app.crypto.StringDecrypter.decryptString(new byte[]{}, 53))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (scaleTypeName.equals(app.crypto.StringDecrypter.decryptString(new byte[]{}, 37))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }

            Resources res = ctx.getResources();
            String pkgName = ctx.getPackageName();
            // When a layout with this name exists in the app package, it is inflated as is, and
            // none of the image, label or debug-text setup below runs on it.
            int customLayoutResId = res.getIdentifier(app.crypto.StringDecoder.decodeString(new byte[]{}, 205), app.crypto.StringDecrypter.decryptString(new byte[]{}, 71), pkgName);
            if (customLayoutResId > 0) {
                layout = View.inflate(ctx, customLayoutResId, null);
            } else {
                layout = View.inflate(ctx, R.layout.f98, null);
                ImageView spimg = (ImageView) layout.findViewById(R.id.kwc);
                spimg.setScaleType(scaleType);
                // FIT_XY stretches the image, so the view is made to fill its FrameLayout parent
                // both ways.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    spimg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }

                // An IOException while opening the asset is printed and leaves the layout's own
                // image. A file that opens but does not decode gives a null bitmap, which clears
                // the image.
                if (!TextUtils.isEmpty(getInstance().getSplashImagePath())) {
                    try {
                        Bitmap bmp = null;
                        InputStream inputStream = ctx.getAssets().open(getInstance().getSplashImagePath());
                        bmp = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        spimg.setImageBitmap(bmp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int phoneSizeWidth = ctx.getResources().getDisplayMetrics().widthPixels;
                    int phoneSizeHeight = ctx.getResources().getDisplayMetrics().heightPixels;
                    Logger.logDebugTagged(app.crypto.StringDecoder.decodeString(new byte[]{}, 54), app.crypto.StringDecrypter.decryptString(new byte[]{}, 173) + phoneSizeWidth + app.crypto.StringDecrypter.decryptString(new byte[]{}, 133) + phoneSizeHeight);

                    // Same short-to-long ratio as adaptDisplayCutout. Below 0.8 one drawable is
                    // used, otherwise the other.
                    double ratio = phoneSizeWidth < phoneSizeHeight ? ChannelReader.roundRatio(phoneSizeWidth, phoneSizeHeight, 1) : ChannelReader.roundRatio(phoneSizeHeight, phoneSizeWidth, 1);
                    Logger.logDebugTagged(app.crypto.StringDecrypter.decryptString(new byte[]{}, 230), app.crypto.StringDecrypter.decryptString(new byte[]{}, 137) + ratio);
                    int splashResId = 0;

                    if (ratio < 0.8) {
                        splashResId = R.drawable.n1c;
                    } else {
                        splashResId = R.drawable.jwc;
                    }
                    if (splashResId > 0) {
                        spimg.setImageResource(splashResId);
                    }
                }

                LinearLayout ll = (LinearLayout) layout.findViewById(R.id.vam);

                // The 6dp side padding and 30dp default bottom margin are converted to pixels
                // here; getBottomMargin is used as raw pixels, with no conversion.
                int padding = DensityUtils.dpToPixels(ctx, 6.0F);
                int splashMarginTop = DensityUtils.dpToPixels(ctx, 30.0F);
                // Landscape uses 14sp and portrait 12sp for the auto-sized lines.
                int textSize = 12;
                if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    textSize = 14;
                } else {
                    textSize = 12;
                }

                // All the label views are built and added only when showLabels is set; otherwise
                // ll keeps whatever the layout put in it.
                if (getInstance().isShowLabels()) {
                    if (getInstance().getBottomMargin() != -1) {
                        FrameLayout.LayoutParams relaParams = (FrameLayout.LayoutParams) ll.getLayoutParams();
                        // The margins are set on the existing params, which must be FrameLayout
                        // params, so the label column sits above the bottom edge by the configured
                        // amount.
                        relaParams.setMargins(padding, 0, padding, getInstance().getBottomMargin());
                        ll.setLayoutParams(relaParams);
                    } else {
                        FrameLayout.LayoutParams relaParams = (FrameLayout.LayoutParams) ll.getLayoutParams();
                        relaParams.setMargins(padding, 0, padding, splashMarginTop);
                        ll.setLayoutParams(relaParams);
                    }

                    // Bold 16sp single line from a string resource. Its visibility, set further
                    // down, is copied to versionName and remark.
                    final TextView title = new TextView(ctx);
                    title.setMaxLines(1);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    title.setTextColor(ctx.getResources().getColor(android.R.color.black));
                    title.setText(ctx.getResources().getString(R.string.dat));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

                    // Starts hidden and, 100 ms later, copies title's visibility. By then the
                    // visibility decision further down has run, so the three views match.
                    final AutoSizeTextView versionName = new AutoSizeTextView(ctx);
                    versionName.setMaxLines(1);
                    versionName.setGravity(Gravity.CENTER);
                    versionName.setTextColor(ctx.getResources().getColor(android.R.color.black));
                    versionName.setmMaxTextSize(DensityUtils.dpToPixels(ctx, 14.0F));
                    versionName.setmMinTextSize(DensityUtils.dpToPixels(ctx, 8.0F));
                    versionName.setmMargin(DensityUtils.dpToPixels(ctx, 6.0F));
                    versionName.setVisibility(View.GONE);
                    versionName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    versionName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            versionName.setVisibility(title.getVisibility());
                        }
                    }, 100L);

                    final AutoSizeTextView remark = new AutoSizeTextView(ctx);
                    remark.setMaxLines(1);
                    remark.setGravity(Gravity.CENTER);
                    remark.setTextColor(ctx.getResources().getColor(android.R.color.black));
                    remark.setmMaxTextSize(DensityUtils.dpToPixels(ctx, 14.0F));
                    remark.setmMinTextSize(DensityUtils.dpToPixels(ctx, 8.0F));
                    remark.setmMargin(DensityUtils.dpToPixels(ctx, 6.0F));
                    remark.setVisibility(View.GONE);
                    remark.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    remark.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            remark.setVisibility(title.getVisibility());
                        }
                    }, 100L);

                    // This and the following text views become VISIBLE after 100 ms no matter
                    // what; those not added to ll are not on screen, so this does not matter for
                    // them.
                    final AutoSizeTextView summary = new AutoSizeTextView(ctx);
                    summary.setMaxLines(1);
                    summary.setGravity(Gravity.CENTER);
                    summary.setTextColor(ctx.getResources().getColor(android.R.color.black));
                    summary.setmMaxTextSize(DensityUtils.dpToPixels(ctx, 14.0F));
                    summary.setmMinTextSize(DensityUtils.dpToPixels(ctx, 8.0F));
                    summary.setmMargin(DensityUtils.dpToPixels(ctx, 6.0F));
                    summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    summary.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            summary.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                    final AutoSizeTextView describe = new AutoSizeTextView(ctx);
                    describe.setMaxLines(1);
                    describe.setGravity(Gravity.CENTER);
                    describe.setTextColor(ctx.getResources().getColor(android.R.color.black));
                    describe.setmMaxTextSize(DensityUtils.dpToPixels(ctx, 14.0F));
                    describe.setmMinTextSize(DensityUtils.dpToPixels(ctx, 8.0F));
                    describe.setmMargin(DensityUtils.dpToPixels(ctx, 6.0F));
                    describe.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    describe.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            describe.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                    final AutoSizeTextView footer = new AutoSizeTextView(ctx);
                    footer.setMaxLines(1);
                    footer.setGravity(Gravity.CENTER);
                    footer.setTextColor(ctx.getResources().getColor(android.R.color.black));
                    footer.setmMaxTextSize(DensityUtils.dpToPixels(ctx, 14.0F));
                    footer.setmMinTextSize(DensityUtils.dpToPixels(ctx, 8.0F));
                    footer.setmMargin(DensityUtils.dpToPixels(ctx, 6.0F));
                    footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    footer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            footer.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                    final AutoSizeTextView info = new AutoSizeTextView(ctx);
                    info.setMaxLines(1);
                    info.setGravity(Gravity.CENTER);
                    info.setTextColor(ctx.getResources().getColor(android.R.color.black));
                    info.setmMaxTextSize(DensityUtils.dpToPixels(ctx, 14.0F));
                    info.setmMinTextSize(DensityUtils.dpToPixels(ctx, 8.0F));
                    info.setmMargin(DensityUtils.dpToPixels(ctx, 6.0F));
                    info.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    info.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            info.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                    final AutoSizeTextView notice = new AutoSizeTextView(ctx);
                    notice.setMaxLines(1);
                    notice.setGravity(Gravity.CENTER);
                    notice.setTextColor(ctx.getResources().getColor(android.R.color.black));
                    notice.setmMaxTextSize(DensityUtils.dpToPixels(ctx, 14.0F));
                    notice.setmMinTextSize(DensityUtils.dpToPixels(ctx, 8.0F));
                    notice.setmMargin(DensityUtils.dpToPixels(ctx, 6.0F));
                    notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    notice.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notice.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                    // The length of this string is the target width used to centre the lines
                    // below.
                    String titleText = ctx.getResources().getString(R.string.bq0);
                    versionName.setText(titleText);
                    remark.setText(R.string.kvv);

                    // Each line is padded on both sides so that it is about as wide as titleText;
                    // letters and digits count as half a character
                    String summaryText = getInstance().getBodyText() + app.crypto.StringDecoder.decodeString(new byte[]{}, 177) + getInstance().getContentText();
                    if (!TextUtils.isEmpty(summaryText)) {
                        // Example: a measured length of 4.5 against a 20-character titleText gives
                        // count = (int)((20 - 4.5) / 2 + 1) = 8, so 8 pad strings go on each side.
                        float length = 0f;
                        for (int i = summaryText.length() - 1; i >= 0; i--) {
                            char c = summaryText.charAt(i);
                            if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                length += 0.5f;
                            } else {
                                length += 1;
                            }
                        }

                        // Text already at least as wide as titleText is left unpadded.
                        if (titleText.length() > length) {
                            int count = (int) ((titleText.length() - length) / 2 + 1);
                            if (count > 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < count; i++) {
                                    stringBuffer.append(app.crypto.StringDecrypter.decryptString(new byte[]{}, 88));
                                }
                                summaryText = stringBuffer.toString() + summaryText + stringBuffer.toString();
                            }
                        }
                        summary.setText(summaryText);
                    }

                    // Same width measure and padding as the summary line, applied to describeText
                    // and versionText.
                    String describeText = getInstance().getDescribeText() + app.crypto.StringDecoder.decodeString(new byte[]{}, 218) + getInstance().getVersionText();
                    if (!TextUtils.isEmpty(describeText)) {
                        float length = 0f;
                        for (int i = describeText.length() - 1; i >= 0; i--) {
                            char c = describeText.charAt(i);
                            if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                length += 0.5f;
                            } else {
                                length += 1;
                            }
                        }
                        if (titleText.length() > length) {
                            int count = (int) ((titleText.length() - length) / 2 + 1);
                            if (count > 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < count; i++) {
                                    stringBuffer.append(app.crypto.StringDecoder.decodeString(new byte[]{}, 147));
                                }
                                describeText = stringBuffer.toString() + describeText + stringBuffer.toString();
                            }
                        }
                        describe.setText(describeText);
                    }

                    // The footer line uses titleText with the same padding rule.
                    String footerText = getInstance().getTitleText();
                    if (!TextUtils.isEmpty(footerText)) {
                        float length = 0f;
                        for (int i = footerText.length() - 1; i >= 0; i--) {
                            char c = footerText.charAt(i);
                            if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                length += 0.5f;
                            } else {
                                length += 1;
                            }
                        }
                        if (titleText.length() > length) {
                            int count = (int) ((titleText.length() - length) / 2 + 1);
                            Logger.logDebug(app.crypto.StringDecrypter.decryptString(new byte[]{}, 146), app.crypto.StringDecoder.decodeString(new byte[]{}, 224) + count);
                            if (count > 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < count; i++) {
                                    stringBuffer.append(app.crypto.StringDecoder.decodeString(new byte[]{}, 192));
                                }
                                footerText = stringBuffer.toString() + footerText + stringBuffer.toString();
                            }
                        }
                        footer.setText(footerText);
                    }

                    // The info line uses linkText with the same padding rule.
                    String infoText = getInstance().getLinkText();
                    if (!TextUtils.isEmpty(infoText)) {
                        float length = 0f;
                        for (int i = infoText.length() - 1; i >= 0; i--) {
                            char c = infoText.charAt(i);
                            if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                length += 0.5f;
                            } else {
                                length += 1;
                            }
                        }
                        if (titleText.length() > length) {
                            int count = (int) ((titleText.length() - length) / 2 + 1);
                            Logger.logDebug(app.crypto.StringDecoder.decodeString(new byte[]{}, 140), app.crypto.StringDecrypter.decryptString(new byte[]{}, 6) + count);
                            if (count > 0) {
                                StringBuffer stringBuffer = new StringBuffer();
                                for (int i = 0; i < count; i++) {
                                    stringBuffer.append(app.crypto.StringDecoder.decodeString(new byte[]{}, 73));
                                }
                                infoText = stringBuffer.toString() + infoText + stringBuffer.toString();
                            }
                        }
                        info.setText(infoText);
                    }

                    // The configured colour replaces the black set when each view was built.
                    title.setTextColor(getInstance().getTitleColor());
                    versionName.setTextColor(getInstance().getTitleColor());
                    remark.setTextColor(getInstance().getTitleColor());
                    summary.setTextColor(getInstance().getTitleColor());
                    describe.setTextColor(getInstance().getTitleColor());
                    footer.setTextColor(getInstance().getTitleColor());
                    info.setTextColor(getInstance().getTitleColor());
                    notice.setTextColor(getInstance().getTitleColor());

                    // The title, versionName and remark views show only when versionName has text
                    // and showNotice is set; otherwise all three are GONE.
                    int visible = versionName.getText().length() > 0 && getInstance().isShowNotice() ? View.VISIBLE : View.GONE;
                    title.setVisibility(visible);
                    versionName.setVisibility(visible);
                    remark.setVisibility(visible);

                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Clearing ll means its final contents are exactly the views added below, in
                    // this order: icon, title, versionName, remark, then the summary, describe,
                    // footer, notice and info lines, each only when its text exists.
                    ll.removeAllViews();

                    // Read once here and captured by the click listener, so a tap later passes the
                    // value from when the view was built.
                    final int deviceType = getInstance().getDeviceType();
                    final ImageView iv = new ImageView(ctx);

                    // Values 1 to 3 choose an icon drawable; any other value hides the icon.
                    switch (deviceType) {
                        case 1:
                            iv.setVisibility(View.VISIBLE);
                            iv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.a7l));
                            break;

                        case 2:
                            iv.setVisibility(View.VISIBLE);
                            iv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.u91));
                            break;

                        case 3:
                            iv.setVisibility(View.VISIBLE);
                            iv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.srm));
                            break;

                        default:
                            iv.setVisibility(View.GONE);
                            break;
                    }

                    // showIcon false hides the icon whatever the device type.
                    if (!showIcon) {
                        iv.setVisibility(View.GONE);
                    }

                    // Clicking the icon shows the link dialog
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty result from getSplashText means no dialog is shown.
                            String url = getSplashText(ctx, deviceType);
                            if (!TextUtils.isEmpty(url)) {
                                openLink(ctx, url);
                            }
                        }
                    });

                    // The icon is a fixed 40×50dp box, centred, with 20dp below it.
                    int width = DensityUtils.dpToPixels(ctx, 40.0F);
                    int height = DensityUtils.dpToPixels(ctx, 50.0F);
                    LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(width, height);
                    iconLp.bottomMargin = DensityUtils.dpToPixels(ctx, 20.0F);
                    iconLp.gravity = Gravity.CENTER_HORIZONTAL;
                    ll.addView(iv, iconLp);

                    ll.addView(title, lp2);
                    ll.addView(versionName, lp2);
                    ll.addView(remark, lp2);

                    // The summary line is added only when bodyText or contentText is non-empty.
                    if (TextUtils.isEmpty(getInstance().getBodyText()) && TextUtils.isEmpty(getInstance().getContentText())) {
                        summary.setVisibility(View.GONE);
                    } else {
                        Logger.logDebug(app.crypto.StringDecoder.decodeString(new byte[]{}, 113), app.crypto.StringDecrypter.decryptString(new byte[]{}, 176));
                        ll.addView(summary, lp2);
                    }

                    if (TextUtils.isEmpty(getInstance().getDescribeText()) && TextUtils.isEmpty(getInstance().getVersionText())) {
                        describe.setVisibility(View.GONE);
                    } else {
                        ll.addView(describe, lp2);
                    }

                    if (!TextUtils.isEmpty(getInstance().getTitleText()))
                        ll.addView(footer, lp2);
                    else
                        footer.setVisibility(View.GONE);

                    String noticeText = getInstance().getNoticeText();
                    if (!TextUtils.isEmpty(noticeText)) {
                        // The notice line is the fixed prefix plus the trimmed noticeText.
                        notice.setText(app.crypto.StringDecoder.decodeString(new byte[]{}, 250) + noticeText.trim());
                        ll.addView(notice, lp2);
                    } else {
                        notice.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(getInstance().getLinkText()))
                        ll.addView(info, lp2);
                    else
                        info.setVisibility(View.GONE);
                }

                // Runs for the built-in layout even when showLabels is false. The hashed id is
                // shown when non-empty and hidden otherwise.
                String logSequence = DeviceInfoHelper.getHashedIdInt();
                TextView debugVersionText = (TextView) layout.findViewById(R.id.ozq);
                int dbVisible;
                if (!TextUtils.isEmpty(logSequence)) {
                    debugVersionText.setText(logSequence);
                    dbVisible = View.VISIBLE;
                } else {
                    dbVisible = View.GONE;
                }
                debugVersionText.setVisibility(dbVisible);
            }
        }

        if (null != layout) {
            // The counter lives in this listener, so each created view counts on its own. Taps
            // elsewhere neither count nor reset it, so the taps need not be in a row.
            layout.setOnTouchListener(new View.OnTouchListener() {
                int k = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN is counted, so each tap counts once however long it is
                    // held.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        Logger.logDebugTagged(app.crypto.StringDecoder.decodeString(new byte[]{}, 115), app.crypto.StringDecoder.decodeString(new byte[]{}, 75) + k);
                        // The 200×200 corner is in pixels, so its physical size shrinks on denser
                        // screens.
                        if (x < 200 && y < 200) {
                            k++;
                            // Three taps in the top-left corner
                            if (k >= 3) {
                                // Setting -1000 means another 1003 corner taps would be needed to
                                // trigger again.
                                k = -1000;
                                try {
                                    // The main activity is started by the class name from
                                    // SdkManager. A failure is printed, and the counter stays at
                                    // -1000.
                                    LaunchHelper.startMainActivity(SdkManager.getInstance().getSummaryKey());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Logger.logDebugTagged(app.crypto.StringDecrypter.decryptString(new byte[]{}, 119), app.crypto.StringDecrypter.decryptString(new byte[]{}, 15) + DeviceInfoHelper.getStoredIntB());
                            }

                        }
                    }
                    // Returning true marks every touch that reaches this view as handled.
                    return true;
                }
            });
        }

        return layout;
    }

    public void setFooterText(String footerText) {
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * Stores the caller's list itself and logs its entries.
     */
    public void setPageNames(final List<String> list) {
        pageNames = list;
        Logger.printAll(list);
    }

    public void setSplashImagePath(String splashImagePath) {
        this.splashImagePath = splashImagePath;
    }

    public boolean isSkipAllowed() {
        return skipAllowed;
    }

    public String getFooterKey() {
        return footerKey;
    }

    /**
     * Three cases. A deviceType other than 2 returns the ConfigStore text, or the fallback text
     * when that is empty, which may still be empty. When deviceType is 2 and getDeviceType still
     * returns 2, it does the same but ends with a string resource if the text is empty. When
     * deviceType is 2 but the current type differs, it returns the resource string directly.
     */
    public String getSplashText(Context ctx, int deviceType) {
        int type = getInstance().getDeviceType();

        Logger.logDebug(app.crypto.StringDecoder.decodeString(new byte[]{}, 149), app.crypto.StringDecrypter.decryptString(new byte[]{}, 197) + deviceType + app.crypto.StringDecrypter.decryptString(new byte[]{}, 27) + type);

        String ct = "";

        // The deviceType argument was captured when the view was built; type is read now and may
        // differ.
        if (deviceType != 2 || type == deviceType) {

            ct = ConfigStore.fetchConfig(app.crypto.StringDecrypter.decryptString(new byte[]{}, 26));
            Logger.logDebug(app.crypto.StringDecrypter.decryptString(new byte[]{}, 64), app.crypto.StringDecrypter.decryptString(new byte[]{}, 246) + ct);
            if (TextUtils.isEmpty(ct)) {
                ct = getInstance().getFallbackText();
            }
            Logger.logDebug(app.crypto.StringDecoder.decodeString(new byte[]{}, 60), app.crypto.StringDecrypter.decryptString(new byte[]{}, 214) + ct);
            if (deviceType == 2 && TextUtils.isEmpty(ct)) {
                ct = ctx.getResources().getString(R.string.twe);
            }
        } else {
            ct = ctx.getResources().getString(R.string.twe);
        }
        Logger.logDebug(app.crypto.StringDecoder.decodeString(new byte[]{}, 125), app.crypto.StringDecrypter.decryptString(new byte[]{}, 124) + ct);
        return ct;
    }

    public String getAppName() {
        return appName;
    }

    public void setEnableDebug(boolean enableDebug) {
    }

    public void setVersionText(String versionText) {
        this.versionText = versionText;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Returns "" for a missing key. Unlike getConfigString, it does no SDK check and returns a
     * stored null as null.
     */
    public String getMappedValue(String key) {
        if (extras != null) {
            if (extras.containsKey(key)) {
                return extras.get(key);
            }
        }
        return "";
    }

    /**
     * Shows a dialog with a fixed title and the given text laid out by ViewTextHelper. Only the OK
     * button closes it, because cancelling and outside taps are turned off.
     */
    public void openLink(final Context ctx, String url) {
        Logger.logMessage(app.crypto.StringDecrypter.decryptString(new byte[]{}, 218), app.crypto.StringDecoder.decodeString(new byte[]{}, 18));

        // ctx needs to be an Activity context, since showing a Dialog requires a window token.
        final Dialog dlg = new Dialog(ctx, R.style.s2s);
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.mrl, null);

        TextView tv = (TextView) contentView.findViewById(R.id.qb2);

        tv.setText(ctx.getResources().getString(R.string.cbh));

        // The url text goes to ViewTextHelper, which places it in contentView; this method does
        // not open it.
        ViewTextHelper.addTextLines(url, contentView);

        // 点击按钮，隐藏对话框。
        TextView ok = (TextView) contentView.findViewById(R.id.goq);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator object = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300.0f);
                object.start();
                dlg.dismiss();
            }
        });

        dlg.setContentView(contentView);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        //  自定义对话框 width 80%
        Window win = dlg.getWindow();
        // The size is set after show() so that it applies to the window being shown; on a
        // 1080-pixel-wide screen the width becomes 864 pixels.
        WindowManager.LayoutParams params = win.getAttributes();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);

    }
}
