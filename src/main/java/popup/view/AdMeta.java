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

    public AdMetaCallback getCallback() {
        return callback;
    }

    public void setCallback(AdMetaCallback callback) {
        this.callback = callback;
    }
}
