package popup.view;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ad.adapter.base.AdInfo2;

/**
 * A loaded native ad's material, as the ad views draw it: texts, images, the ad mark, a video view,
 * and the ad network's own response object; kept with the request it was loaded for.
 */
public class AdMeta {

    /** Told how the ad's video plays. */
    public interface AdMetaCallback {
        default void onVideoLoad() {
        }

        default void onVideoAdStartPlay() {
        }

        default void onVideoAdContinuePlay() {
        }

        default void onVideoAdPaused() {
        }

        default void onVideoAdComplete() {
        }

        default void onVideoAdError(int code, String message) {
        }
    }

    protected final AdInfo2 adInfo;
    private String label;
    private String message;
    private String footer;
    private String hint;
    private String iconUrl;
    private Object payload;
    private Bitmap icon;
    private Bitmap image;
    private View contentView;
    private final List<String> imageUrls = new ArrayList<>();
    private AdMetaCallback callback;

    public AdMeta(AdInfo2 adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo2 getAdInfo() {
        return adInfo;
    }

    /** The title. */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The description. */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The call-to-action text. */
    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    /** What kind of material it is (one image, several, video). */
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** The ad network's response the views are registered with. */
    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /** The ad mark. */
    public Bitmap getAdIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /** The main image, once loaded. */
    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** A view the ad brings itself (its video), or null. */
    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getImageUrl() {
        return imageUrls.isEmpty() ? null : imageUrls.get(0);
    }

    /** Adds the material's image urls. */
    public void addButtons(List<String> urls) {
        imageUrls.addAll(urls);
    }

    /** The label of the ad's source; the material loaded here brings none. */
    public String getSource() {
        return null;
    }

    // the app's details and the links to its pages, which an app-download ad brings; the material
    // loaded here brings none, so the views leave their app bar hidden

    public String getAppName() {
        return null;
    }

    public String getCompany() {
        return null;
    }

    public String getVersion() {
        return null;
    }

    /** The app detail links a view shows. */
    public static final class Click {
        public enum Area {
            PERMISSION, INTRODUCE, PRIVACY
        }
    }

    /** A tap on one of the app detail links: it counts as a click on the ad. */
    public void handleClick(Click.Area area, View view) {
        adInfo.onAdClick();
    }

    public AdMetaCallback getCallback() {
        return callback;
    }

    public void setCallback(AdMetaCallback callback) {
        this.callback = callback;
    }
}
