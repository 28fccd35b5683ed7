/*
 * Turns an ad record into a display object through AdManager and prepares its visual for showing.
 * When the object has image URLs, the first one is fetched with the shared ImageLoader; on success
 * the bitmap is stored on the object and its pixel size is written into the ad's extra map. When
 * the object carries a content view instead, that view's size is recorded. Otherwise an event may
 * be reported. Failures to build the object or fetch the image go back through the same ad record.
 * The image work runs in listener callbacks, so the method returns before any bitmap arrives.
 */
package ad.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;
import image.cache.disk.ImageLoader;
import popup.view.AdMeta;

public class ImageLoadHelper {
    
    /**
     * A null record is ignored without any report; a null from createAdObject is reported as a
     * failure and ends the method.
     */
    public static void loadAdImage(final AdInfo2 adInfo) {
        if(adInfo == null) return;
        final AdMeta meta = AdManager.getInstance().createAdObject(adInfo);
        if(meta == null) {
            adInfo.reportFailure(StringDecoder.decode(new byte[]{}, 125), StringDecrypter.decryptString(new byte[]{}, 50), "", "");
            return;
        }
        // Only the first URL in the list is fetched; any later URLs are not used here.
        if(meta.getImageUrls() != null && meta.getImageUrls().size() > 0) {
            String url = (String) meta.getImageUrls().get(0);
            ImageLoader.getShared().fetchImage(AdManager.getInstance().getApplication(), url, new ImageLoader.LoadListener() {
                @Override
                public void onBitmapLoaded(String urlKey, Bitmap bitmap) {
                    // The bitmap is applied only when the object has no content view, so a
                    // view-based ad keeps its view even if an image also arrives. A null bitmap
                    // leaves the object unchanged and reports nothing.
                    if(bitmap != null && meta.getContentView() == null) {
                        meta.setImage(bitmap);
                        //写入尺寸信息
                        AdInfo2 info = meta.getAdInfo();
                        if(info != null) {
                            HashMap<String, String> map = info.getExtraMap();
                            if (map != null) {
                                // Sizes are stored as decimal pixel strings, e.g. a 640x360 bitmap
                                // stores "640" and "360" under the two keys; a missing info or map
                                // skips this step silently.
                                String width = String.valueOf(bitmap.getWidth());
                                map.put(StringDecrypter.decryptString(new byte[]{}, 90), width);
                                String height = String.valueOf(bitmap.getHeight());
                                map.put(StringDecrypter.decryptString(new byte[]{}, 253), height);

                                // Debug-only logging of the ad type and placement id, then of the
                                // bitmap's width and height.
                                String msg = StringDecrypter.decryptString(new byte[]{}, 89) + adInfo.getAdType() + StringDecrypter.decryptString(new byte[]{}, 172) + adInfo.getPlacementId();
                                Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 209), msg);
                                msg = StringDecoder.decode(new byte[]{}, 247) + bitmap.getWidth() + StringDecoder.decode(new byte[]{}, 174) + bitmap.getHeight();
                                Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 119), msg);
                            }
                        }
                    }
                }
                @Override
                public void onLoadFailed(String urlKey, String error) {
                    // The failure message joins the URL key and the loader's error text and goes
                    // out as an event rather than through reportFailure.
                    String msg = StringDecrypter.decryptString(new byte[]{}, 245) + urlKey + StringDecrypter.decryptString(new byte[]{}, 221) + error;
                    
                    adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 26), msg, "", "");
                }
            });
        } else if(meta.getContentView() != null) {
            // Content-view ads skip image loading; the view's current width and height are
            // recorded, and these are 0 if the view has not yet been laid out.
            AdInfo2 info = meta.getAdInfo();
            if(info != null) {
                HashMap<String, String> map = info.getExtraMap();
                if (map != null) {
                    String width = String.valueOf(meta.getContentView().getWidth());
                    map.put(StringDecoder.decode(new byte[]{}, 67), width);
                    String height = String.valueOf(meta.getContentView().getHeight());
                    map.put(StringDecrypter.decryptString(new byte[]{}, 66), height);
                }
            }
        }else {
            // With neither image URLs nor a content view, an event is reported only when the ad
            // key is empty, there is no payload, and the placement differs from one decoded name.
            if(TextUtils.isEmpty(meta.getAdInfo().getAdKey()) && meta.getPayload() == null && !TextUtils.equals(meta.getAdInfo().getPlacement(), StringDecrypter.decryptString(new byte[]{}, 58))) {
                adInfo.reportEvent(StringDecrypter.decryptString(new byte[]{}, 185), StringDecrypter.decryptString(new byte[]{}, 69), "", "");
            }
        }
    }
}
