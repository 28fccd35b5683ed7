/*
 * Loads, shows and closes floating icon ads, keeping each loaded UnifiedVivoFloatIconAd in a
 * SparseArray keyed by the AdInfo2 id. loadIconAD creates the ad with a listener that passes
 * click, show, ready, failure and close events back to the same AdInfo2, then starts loading.
 * openIconAd reads size and position params and shows the stored ad, and closeIconAd destroys it
 * and may reload queued params. canLoadIconAD closes after the first ready ad, so later loads do
 * nothing, and openADed picks which error path a failure takes.
 */
package ad.interstitial.control;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import app.analytics.core2.SdkManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;

public class FloatIconAdManager
{
	private static final String TAG = null;
    //关闭图标广告后待重新加载的广告参数
    private AdInfo2 tADParam;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Entries are added in loadIconAD and removed on close, on failure, on timeout clearing, or
     * all at once in onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<UnifiedVivoFloatIconAd>();
    //默认是只活一次
    private boolean canLoadIconAD = true;
    /**
     * True from the moment showAd is requested until onAdClose, so a failure in that window counts
     * as a display error.
     */
    private boolean openADed;
    /**
     * Destroys and drops the ad for this id without notifying the AdInfo2; does nothing if no ad
     * is stored.
     */
    public void clearTimeOutAd(AdInfo2 thisAD)
    {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(thisAD.getId());
        if (unifiedVivoFloatIconAd != null)
        {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(thisAD.getId());
        }
    }
    
    public void closeIconAd(AdInfo2 thisAD)
    {
        String tAdUI = StringDecoder.decode(new byte[]{}, 107);
        String tAdPosition = StringDecrypter.decryptString(new byte[]{}, 6);
        String tAdParapName = "";
        String tAdParapValue = "";
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(thisAD.getId());
        // With no stored ad, only an error is reported; dismiss is not called.
        if (unifiedVivoFloatIconAd == null){
            thisAD.reportError(tAdUI,tAdPosition,tAdParapName,tAdParapValue);
            return;
        }
        thisAD.dismiss();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(thisAD.getId());
        // The queued params are cleared before reloading so they are used only once; the reload
        // still stops early if canLoadIconAD is false.
        if (tADParam != null)
        {
            AdInfo2 tADInfoCache = tADParam;
            tADParam = null;
            loadIconAD(tADInfoCache);
        }
    }
    
    public void loadIconAD(AdInfo2 thisAD)
    {
        if (!canLoadIconAD)
        {
            return;
        }
        AdParams adParams = new AdParams.Builder(thisAD.getPositionId()).build();
        // The ad is built against the SDK display activity, while showing uses the callback's
        // activity.
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = new UnifiedVivoFloatIconAd(SdkManager.getInstance().getDisplayActivity(), adParams, new UnifiedVivoFloatIconAdListener() {
			@Override
			public void onAdClick() {
				Logger.logDebugTagged(StringDecoder.decode(new byte[]{},213),StringDecoder.decode(new byte[]{},10));
				thisAD.handleClick();
			}
			
			@Override
			public void onAdClose() {
				Logger.logDebugTagged(StringDecoder.decode(new byte[]{},221),StringDecoder.decode(new byte[]{},129));
				openADed = false;
	            closeIconAd(thisAD);
			}
			
			@Override
			public void onAdFailed(VivoAdError error) {
				Logger.logDebugTagged(StringDecoder.decode(new byte[]{},49),StringDecrypter.decryptString(new byte[]{},108)+error.getCode()+StringDecoder.decode(new byte[]{},210)+error.getMsg());
				// The failed ad is removed from the array without calling destroy on it.
				iconAdArray.remove(thisAD.getId());
				if(openADed) {
					thisAD.onError(error.getCode()+"",error.getMsg());
					thisAD.dismiss();
				} else {
					thisAD.onLoadError(error.getCode()+"",error.getMsg());
				}
			}
			
			@Override
			public void onAdReady() {
				Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{},214),StringDecrypter.decryptString(new byte[]{},123)+thisAD.getId());
				canLoadIconAD = false;
				thisAD.markReady();
				thisAD.loadComplete();
			}
			
			@Override
			public void onAdShow() {
				Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{},196),StringDecrypter.decryptString(new byte[]{},175));
				
				thisAD.onShown();
				thisAD.reportShow();
			}
		});
        // Stored before loadAd so that open and close can find it; a second load under the same id
        // replaces the earlier entry.
        iconAdArray.put(thisAD.getId(), unifiedVivoFloatIconAd);
        unifiedVivoFloatIconAd.loadAd(); //加载图标广告
    }
    
    public void onDestroy()
    {
        for (int i = 0; i < iconAdArray.size(); i++)
        {
            UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.valueAt(i);
            if (unifiedVivoFloatIconAd != null)
            {
                unifiedVivoFloatIconAd.destroy(); //destroy悬浮小图标
            }
        }
        iconAdArray.clear();
    }
    
    public void openIconAd(AdInfo2 thisAD, AdCallback adListener)
    {
        String tAdPosition = StringDecrypter.decryptString(new byte[]{}, 82);
        String tAdParapName = StringDecoder.decode(new byte[]{}, 82);
        String tAdParapValue = "";
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(thisAD.getId());
        // Checks run in order: listener, then its activity, then a loaded ad; the first failure
        // reports an error and stops.
        if (adListener == null)
        {
            thisAD.reportError(StringDecrypter.decryptString(new byte[]{}, 213),tAdParapName,tAdParapValue,tAdParapValue);
            return;
        }
        if (adListener.getActivity() == null){
            thisAD.reportError(StringDecrypter.decryptString(new byte[]{}, 181),StringDecrypter.decryptString(new byte[]{}, 169),tAdParapValue,tAdParapValue);
            return;
        }
        if (unifiedVivoFloatIconAd == null){
            thisAD.reportError(StringDecrypter.decryptString(new byte[]{}, 102),tAdPosition,tAdParapValue,tAdParapValue);
            return;
        }
        // Each missing param becomes -2, which for width and height means WRAP_CONTENT; for
        // example, width "120" with no height gives 120 by WRAP_CONTENT. A non-numeric value makes
        // parseInt throw NumberFormatException.
        int iconWidth, iconHeight, iconLeft, iconTop;
        String iconTag = "";
        iconTag = thisAD.getParam(StringDecrypter.decryptString(new byte[]{}, 192));
        if (iconTag.length() > 0)
            iconWidth = Integer.parseInt(iconTag);
        else iconWidth = -2;
        iconTag = thisAD.getParam(StringDecrypter.decryptString(new byte[]{}, 212));
        if (iconTag.length() > 0)
            iconHeight = Integer.parseInt(iconTag);
        else iconHeight = -2;
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(iconWidth, iconHeight);
        iconTag = thisAD.getParam(StringDecoder.decode(new byte[]{}, 146));
        if (iconTag.length() > 0)
            iconLeft = Integer.parseInt(iconTag);
        else iconLeft = -2;
        iconTag = thisAD.getParam(StringDecrypter.decryptString(new byte[]{}, 203));
        if (iconTag.length() > 0)
            iconTop = Integer.parseInt(iconTag);
        else iconTop = -2;
        // The right and bottom margins are fixed at -1.
        layoutParams.setMargins(iconLeft, iconTop, -1, -1);
        Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 84),StringDecrypter.decryptString(new byte[]{}, 63)+thisAD.getPosName()+StringDecoder.decode(new byte[]{}, 202)+iconLeft+StringDecrypter.decryptString(new byte[]{}, 225)+iconTop+StringDecrypter.decryptString(new byte[]{}, 110)+iconWidth+StringDecrypter.decryptString(new byte[]{}, 58)+iconHeight);
        // Set before showAd so that a failure raised while showing goes to onError and dismiss
        // instead of onLoadError.
        openADed = true; //标记已展示，失败时按展示后的错误处理
        // Left and top are passed as the icon position, and -2 is passed when the param is absent.
        unifiedVivoFloatIconAd.showAd(adListener.getActivity(),iconLeft,iconTop);
    }
}
