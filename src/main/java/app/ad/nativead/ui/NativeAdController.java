/*
 * Keeps registries, keyed by ad id, of native ad data and of the popup views showing them, and
 * turns ad descriptions into views. dispatchNativeAd builds an ad object, picks a view class from
 * the ad type, view type and open type, and posts show to the main thread 200 ms later. show
 * attaches a close listener and registers the view, and that listener later removes both the view
 * and its data. Closing by position, by tag or through an embedded ad dismisses the registered
 * view. A separate field holds the latest splash view from showNatSplash.
 */
package app.ad.nativead.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.host.SplashAdActivity;

import java.util.List;

import app.analytics.core2.SdkManager;
import app.util2.Logger;
import app.util2.MainThread;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdManager;
import popup.view.AdMeta;
import popup.view.TextPopup;
import ad.banner.view.OnCloseListener;
import ad.banner.view.PopupCallback;
import ad.splash.view.BubbleLayout;
import ad.splash.view.NativeAdView;
import ad.splash.view.NativeAdView2;
import ad.splash.view.NativeCardAdView;
import ad.splash.view.NativeImageAdView;
import app.ad.feature.nativead.view.NativeVideoAdView;
import ad.splash.view.PopupAdView;
import ad.splash.view.SplashAdView;
import ad.splash.view.SplashAdView3;
import ad.splash.view.SplashView;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NativeAdController {
	public String TAG = StringDecrypter.decryptString(new byte[]{}, 234);
	/**
	 * Ad data per position. putNativeData keeps the first entry for a position, and the close
	 * listener set in show removes it.
	 */
	private SparseArray<AdMeta> nativeDataArray = new SparseArray<AdMeta>();
	/**
	 * Views currently shown, keyed by the same ad id as nativeDataArray, so one id finds both
	 * entries.
	 */
	private SparseArray<PopupCallback> nativeViewArray = new SparseArray<PopupCallback>();
	/**
	 * Only the latest splash view from showNatSplash. It is replaced there and cleared by the
	 * close listener when the ad id is -1.
	 */
	private SplashView nativeSplashView;

	/**
	 * 原生广告返回事件
	 *
	 * @param position   广告位置
	 * @param event_code 事件操作（1 为点击）
	 * @param data       事件点击等传递的一些数值
	 */
	public void eventCallBack(final int position, final int event_code, Object data) {
		PopupCallback view = nativeViewArray.get(position);
		// Only event code 1 (click) acts. Other codes, and positions with no registered view, are
		// ignored.
		if (event_code == 1 && view != null) {view.onClick();}
	}

	/**
	 * 关闭原生广告弹框
	 */
	public void closeNativeAdById(int position) {
		PopupCallback view = getBaseNativeViewById(position);
		if (view == null) {
			return;
		}
		view.dismiss();
	}

	private PopupCallback getMsgViewByOpentype(Context context, AdInfo2 adInfo, TextPopup popup) {
		String viewType = adInfo.getViewType();
		int openType = adInfo.getOpenType();
		PopupCallback adView = null;

		// The view type picks the view class, and for some types the open type refines it. A type
		// that matches no branch leaves adView null.
		if (viewType.equals(StringDecoder.decodeString(new byte[]{}, 213))) {
			adView = new NativeImageAdView(context, popup);
		} else if (viewType.equals(StringDecrypter.decryptString(new byte[]{}, 210))) {
			adView = new SplashView(context, popup);
		} else if (viewType.equals(StringDecoder.decodeString(new byte[]{}, 22))) {
			// Open types 16, 17 and 18 get SplashAdView3 like the default case. Only 27 looks at
			// the extra ad list.
			switch (openType) {
				case 16:
				case 17:
				case 18:
					adView = new SplashAdView3(context, popup);
					break;
				case 27:
					String adList = adInfo.getExtra(StringDecrypter.decryptString(new byte[]{}, 11));
					List<AdInfo2> datas = AdManager.getInstance().parseAdList(adList);
					// With a non-empty list that parses to exactly two ads, SplashAdView is built
					// from the raw list string. Zero or one parsed ad falls back to SplashAdView3.
					// Three or more leave adView null.
					if (!TextUtils.isEmpty(adList) && datas.size() == 2) {
						adView = new SplashAdView(context, adList);
					} else if (datas != null && datas.size() <= 1) {
						adView = new SplashAdView3(context, popup);
					}
					break;
				default:
					adView = new SplashAdView3(context, popup);
					break;
			}
		} else if (viewType.equals(StringDecrypter.decryptString(new byte[]{}, 131))) {
			adView = new NativeAdView(context, popup);
		} else if (viewType.equals(StringDecrypter.decryptString(new byte[]{}, 68))) {
			// Open type 5 gives the card view, 6 to 8 give the video view, and anything else, for
			// example 4 or 9, gives NativeAdView2.
			if (openType == 5) {
				adView = new NativeCardAdView(context, popup);
			} else if (openType > 5 && openType < 9) {
				adView = new NativeVideoAdView(context, popup);
			} else {
				adView = new NativeAdView2(context, popup);
			}
		} else if (viewType.equals(StringDecoder.decodeString(new byte[]{}, 105))) {
			// 此类型由独立页面展示，不返回视图
			Intent intent = new Intent(context, SplashAdActivity.class);
			intent.putExtra(StringDecoder.decodeString(new byte[]{}, 173), adInfo.getId());
			// The context passed in from dispatchNativeAd is the Application, and starting an
			// activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		// Null when no branch matched, and also after the activity branch.
		return adView;
	}

	/**
	 * 多套样式暂未实现，始终返回 null
	 */
	private PopupCallback getMsgViewByOpentype(Context context, List<AdInfo2> datas, List<TextPopup> popups) {
		for (int i = 0; i < datas.size(); i++) {
			AdInfo2 adInfo = datas.get(i);
			String viewType = adInfo.getViewType();
			if (!viewType.equals(StringDecrypter.decryptString(new byte[]{}, 176))) {
				return null;
			}
		}
		return null;
	}

	public boolean closeEmbeddedAd(AdInfo2 data) {
		boolean b = false;
		// The stored ad is updated in place from the passed data before its view, if any, is
		// dismissed.
		AdInfo2 adInfo = AdManager.getInstance().getAdById(data.getId());
		if (adInfo != null) {
			adInfo.updateFrom(data);
			PopupCallback view = nativeViewArray.get(data.getId());
			if (view != null) {
				view.dismiss();
			}
		}
		return b;
	}

	public boolean openEmbeddedAd(AdMeta data, AdCallback callback) {
		boolean opened = false;
		try {
			AdInfo2 adInfo = data.getAdInfo();
			Application application = SdkManager.getInstance().getApplication();
			// Built on the Application context. If data is not a TextPopup, the cast throws, the
			// catch takes it and false is returned. Unlike dispatchNativeAd, the ad is shown at
			// once, with no delay.
			PopupCallback popupView = new BubbleLayout(application, (TextPopup) data);
			show(adInfo, callback, popupView);
			opened = true;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return opened;
	}

	/**
	 * 根据位置获取当前位置父类浮窗
	 */
	public PopupCallback getBaseNativeViewById(int position) {
		if (position < 0) {
			return null;
		}
		return nativeViewArray.get(position);
	}

	/**
	 * 根据位置获取当前位置数据
	 */
	public Object getNativeDataById(int position) {
		if (position < 0) {
			return null;
		}
		return nativeDataArray.get(position);
	}

	/**
	 * 保存当前位置对应浮窗
	 */
	public void putBaseNativeView(int position, PopupCallback view) {
		if (position < 0) {
			return;
		}
		nativeViewArray.put(position, view);
	}

	/**
	 * 保存当前位置对应数据
	 */
	public void putNativeData(int position, Object data) {
		// Negative positions are rejected, and an existing entry is never overwritten, so the
		// first data stored for a position wins.
		if (position < 0 || nativeDataArray.get(position) != null) {
			return;
		}
		nativeDataArray.put(position, (AdMeta) data);
	}

	/**
	 * 移除当前位置浮窗
	 */
	public void removeBaseNativeView(int position) {
		if (position < 0) {
			return;
		}
		nativeViewArray.remove(position);
	}

	/**
	 * 移除当前位置对应数据
	 */
	public void removeNativeData(int position) {
		// No negative-position guard here. A position with no entry only logs.
		Logger.logDebugMessage(TAG, StringDecoder.decodeString(new byte[]{}, 207));
		if (nativeDataArray.get(position) != null) {
			Logger.logDebugMessage(TAG, StringDecoder.decodeString(new byte[]{}, 237) + position + StringDecoder.decodeString(new byte[]{}, 250) + nativeDataArray.size());
			nativeDataArray.remove(position);
			Logger.logDebugMessage(TAG, StringDecoder.decodeString(new byte[]{}, 242) + nativeDataArray.size());
		} else {
			Logger.logDebugMessage(TAG, StringDecoder.decodeString(new byte[]{}, 168) + position);
		}
	}

	/**
	 * 按广告类型创建视图，并延迟展示
	 */
	public boolean dispatchNativeAd(final AdInfo2 adInfo, final AdCallback adCallback) {
		Logger.logDebugTagged(TAG, StringDecrypter.decryptString(new byte[]{}, 169) + adInfo.getId());
		String adType = adInfo.getAdType();
		PopupCallback msgView = null;
		AdMeta data = AdManager.getInstance().createAdObject(adInfo);
		Application application = SdkManager.getInstance().getApplication();
		// The cast comes before the null check, which is fine because casting null gives null.
		TextPopup popup = (TextPopup) data;
		String adId = adInfo.getAdId() + "";
		// Without an ad object nothing is shown and the dispatch reports failure.
		if (data == null) {
			Logger.logDebugTagged(TAG, StringDecoder.decodeString(new byte[]{}, 28));
			return false;
		}
		if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 202))) {
			// For one view type the view comes from getMsgViewByOpentype. Otherwise one extra is
			// copied under another key, a PopupAdView is used, and a further extra is set.
			if (adInfo.getViewType().equals(StringDecrypter.decryptString(new byte[]{}, 185))) {
				msgView = getMsgViewByOpentype(application, adInfo, popup);
			} else {
				adInfo.putExtra(StringDecrypter.decryptString(new byte[]{}, 22), adInfo.getExtra(StringDecrypter.decryptString(new byte[]{}, 46)));
				msgView = new PopupAdView(application, popup);
				adInfo.putExtra(StringDecrypter.decryptString(new byte[]{}, 180), StringDecoder.decodeString(new byte[]{}, 192));
			}
		} else if (adType.equals(StringDecrypter.decryptString(new byte[]{}, 71))) {
			msgView = getMsgViewByOpentype(application, adInfo, popup);
			// For this one view type a null view counts as handled, so true is returned and
			// nothing is scheduled.
			if (msgView == null && StringDecrypter.decryptString(new byte[]{}, 144).equals(adInfo.getViewType())) {
				return true;
			}
		} else if (adType.equals(StringDecoder.decodeString(new byte[]{}, 60))) {
			msgView = new SplashView(application, popup);
		} else {
			String info = StringDecrypter.decryptString(new byte[]{}, 220) + adId;
			// An unknown ad type records a status, drops any stored data for the id and fails.
			adInfo.setStatus(StringDecrypter.decryptString(new byte[]{}, 185), info);
			Logger.logDebugTagged(TAG, StringDecoder.decodeString(new byte[]{}, 30) + adId);
			removeNativeData(adInfo.getId());
			return false;
		}

		if (msgView == null) {
			// No view could be built, so a status is recorded and the stored data for the id is
			// dropped.
			adInfo.setStatus(StringDecrypter.decryptString(new byte[]{}, 53), StringDecoder.decodeString(new byte[]{}, 95));
			Logger.logDebugTagged(TAG, StringDecoder.decodeString(new byte[]{}, 218));
			removeNativeData(adInfo.getId());
			return false;
		}

		final PopupCallback popupView = msgView;
		// The show is posted to the main thread 200 ms later, but true is returned now, so the
		// caller learns of success before the view appears.
		MainThread.postDelayed(new Runnable() {
			@Override
			public void run() {show(adInfo, adCallback, popupView);}
		}, 200);
		return true;
	}

	private void show(final AdInfo2 adInfo, final AdCallback adCallback, PopupCallback popupView) {
		popupView.setCloseListener(new OnCloseListener() {
			@Override
			public void onClose() {
				// When the view closes, a real id clears both registries. Id -1 only clears the
				// splash field, which matches putBaseNativeView, because that method ignores
				// negative positions.
				if (adInfo.getId() != -1) {
					removeBaseNativeView(adInfo.getId());
					removeNativeData(adInfo.getId());
				} else {
					nativeSplashView = null;
				}
			}
		});
		// The view must be registered before show so that events and closes by position can find
		// it.
		putBaseNativeView(adInfo.getId(), popupView);
		if (adCallback != null) {
			popupView.show(adCallback);
		} else {
			// Without a caller callback, AdManager supplies a listener for this ad.
			popupView.show(AdManager.getInstance().createAdListener(adInfo));
		}
	}

	public void showNatSplash(AdMeta adMeta) {
		// The previous splash is dismissed first, so at most one is held.
		if (nativeSplashView != null) {
			nativeSplashView.dismiss();
		}
		AdInfo2 adInfo = adMeta.getAdInfo();
		Application application = SdkManager.getInstance().getApplication();
		TextPopup popup = (TextPopup) adMeta;
		nativeSplashView = new SplashView(application, popup);
		show(adInfo, AdManager.getInstance().createAdListener(adInfo), nativeSplashView);
	}

	/**
	 * 关闭原生广告
	 */
	public void closeNativeAD(String tag) {
		try {

			for (int i = 0; i < nativeDataArray.size(); i++) {
				AdMeta adData = nativeDataArray.valueAt(i);

				AdInfo2 adInfo = adData.getAdInfo();
				Logger.logDebugMessage(StringDecrypter.decryptString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 197) + adInfo.getTag());
				// TextUtils.equals treats two null tags as equal.
				if (!TextUtils.equals(adInfo.getTag(), tag)) {
					continue;
				}
				if (nativeViewArray.get(adInfo.getId()) == null) {
					continue;
				}
				Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 198), StringDecoder.decodeString(new byte[]{}, 234) + adInfo.getId());
				closeNativeAdById(adInfo.getId());
				// Only the first stored ad whose tag matches and that has a live view is closed.
				// Entries with a matching tag but no view are skipped.
				return;
			}
		} catch (Exception e) {
			// A failure, for example from a null entry in the array, is logged, and the remaining
			// entries are not checked.
			Logger.logDebugWithThrowable(StringDecrypter.decryptString(new byte[]{}, 247), StringDecoder.decodeString(new byte[]{}, 76), e);
		}
	}
}
