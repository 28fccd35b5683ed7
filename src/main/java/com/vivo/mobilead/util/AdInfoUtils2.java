/*
 * Static helpers that read an AdModel and its nested strategy, detail, click and install objects
 * to build display text, numeric action and click codes, URLs, request parameters and completeness
 * checks for ad views. Many methods branch the same way: first on a template predicate or template
 * type number, then on whether a package is installed according to AdIntentUtil, then on
 * isVivoDeviceSupported for the model's strategy. No state is kept between calls, and most methods
 * return "", -1, 0 or null rather than throwing when the model is null. Fixed text comes from
 * StringDecoder and StringDecrypter calls keyed by an integer.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.view.appcard.AppCardIcons;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNamedItem;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.ad.model.AdViewConfig;
import com.vivo.ad.model.AppInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.response.AdStatus;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Description: 广告信息工具类
 */
public class AdInfoUtils2 {

  /**
   * Normal, feed and eight templates keep the config description. Interactive ads use the config
   * icon URL when the detail package is installed. Otherwise they use the strategy's extra value
   * when the device check passes and that value is non-empty, and the button text if not. Any
   * other template keeps the description.
   */
  public static String getDisplayTitle(Context context, AdModel model, AdViewConfig adViewConfig) {
    if (context == null || model == null || adViewConfig == null) {
      return "";
    }
    String title = adViewConfig.getDescription();
    if (model.isNormalTemplate() || model.isFeedTemplate() || model.isTemplateEight()) {
      title = adViewConfig.getDescription();
    } else if (model.isInteractiveType()) {
      AdDetailInfo videoInfo = model.getVideoInfo();
      boolean isInstall = false;
      if (videoInfo != null) {
        String pkg = videoInfo.getPackageName();
        isInstall = AdIntentUtil.isPackageInstalled(context, pkg);
      }
      if (isInstall || model.isFeedTemplate()) {
        if (isInstall) {
          title = adViewConfig.getIconUrl();
        } else {
          title = adViewConfig.getButtonText();
        }
      } else {
        AdSettings adStrategy = model.getStrategy();
        // isVivoDeviceSupported returns true for a null strategy on a vivo phone, so the null
        // check here keeps getExtraValue from being called on null.
        if (isVivoDeviceSupported(adStrategy) && adStrategy != null) {
          title = adStrategy.getExtraValue();
          if (TextUtils.isEmpty(title)) {
            title = adViewConfig.getButtonText();
          }
        } else {
          title = adViewConfig.getButtonText();
        }
      }
    }
    return title;
  }

  /**
   * Returns "" for a null context or model. For an uninstalled, non-feed app, the strategy's extra
   * value overrides the default label on a supported device. On other devices, a finished download
   * swaps in the key 70 label. For example, with appInfo disabled, a non-empty getTitle2 and
   * checkAdDownloaded true, the key 70 label is returned.
   */
  public static String getActionText(Context context, AdModel model) {

    if (context == null || model == null) {
      return "";
    }

    if (model.isNormalTemplate() || model.isTemplateEight() || model.isTemplateEleven()) {
      return StringDecoder.decodeString(new byte[]{}, 170);
    }

    AdAppInfo appInfo = model.getVideoInfo();
    if (appInfo == null) {
      return StringDecoder.decodeString(new byte[]{}, 170);
    }

    if (model.isFeedTemplate()) {
      // Feed templates pass the detail info's version name to the install check, while the other
      // branch passes its package name.
      boolean isInstalled = AdIntentUtil.isPackageInstalled(context, appInfo.getVersionName());
      return isInstalled ? StringDecrypter.decryptString(new byte[]{}, 229)
          : StringDecoder.decodeString(new byte[]{}, 19);
    } else {
      boolean isInstalled = AdIntentUtil.isPackageInstalled(context, appInfo.getPackageName());

      if (isInstalled) {
        AdNamedItem contentInfo = model.getAppInfo();
        if (contentInfo != null && 1 == contentInfo.getType()) {
          return StringDecoder.decodeString(new byte[]{}, 161);
        }
        return StringDecoder.decodeString(new byte[]{}, 149);
      } else {
        String actionText = StringDecrypter.decryptString(new byte[]{}, 231);
        AdSettings adStrategy = model.getStrategy();
        // Returning here skips the download-state lookup below, so on a supported device a
        // finished download never changes the label.
        if (isVivoDeviceSupported(adStrategy)) {
          if (adStrategy != null) {
            String extraValue = adStrategy.getExtraValue();
            return TextUtils.isEmpty(extraValue) ? actionText : extraValue;
          } else {
            return actionText;
          }
        }

        boolean isDownLoad = false;

        String name = appInfo.getTitle2();
        String packageName = appInfo.getPackageName();

        // The lookup runs only when appInfo is not enabled and getTitle2 is non-empty. It uses the
        // SDK-wide context from AdSdkManager, not the context passed in.
        if (!appInfo.isEnabled() && !TextUtils.isEmpty(name)) {
          isDownLoad = DownloadUtils.checkAdDownloaded(AdSdkManager.getInstance().getContext(),
              packageName, appInfo.getTimestamp());
        }
        if (isDownLoad) {
          actionText = StringDecrypter.decryptString(new byte[]{}, 70);
        }
        return actionText;
      }
    }
  }

  /**
   * Codes: -1 for null input or missing detail info, and 3 for normal or eight templates. Feed
   * templates give 2 if installed and 4 if not. Other installed apps give 3 when the app info type
   * is 1 and 2 otherwise. Uninstalled apps give 1. getClickType follows the same branches with
   * different numbers.
   */
  public static int getActionType(Context context, AdModel model) {

    if (context == null || model == null) {
      return -1;
    }

    if (model.isNormalTemplate() || model.isTemplateEight()) {
      return 3;
    }

    AdAppInfo appInfo = model.getVideoInfo();
    if (appInfo == null) {
      return -1;
    }

    if (model.isFeedTemplate()) {
      boolean isInstalled = AdIntentUtil.isPackageInstalled(context, appInfo.getVersionName());
      return isInstalled ? 2 : 4;
    } else {
      boolean isInstalled = AdIntentUtil.isPackageInstalled(context, appInfo.getPackageName());

      if (isInstalled) {
        AdNamedItem contentInfo = model.getAppInfo();
        if (contentInfo != null && 1 == contentInfo.getType()) {
          return 3;
        } else {
          return 2;
        }
      } else {
        return 1;
      }
    }
  }

  /**
   * The model must not be null, because it is dereferenced at once. For template types 2, 5 and 6,
   * an uninstalled app gets the strategy's extra value when allowed and non-empty, and the key 134
   * text otherwise. Installed type 2 picks key 170 or 177 depending on whether app info exists.
   * Type 9 depends on install state, type 8 is fixed, and everything else falls to the key 80
   * text.
   */
  public static String getDownloadHint(Context context, AdModel model) {

    AdDetailInfo videoInfo = model.getVideoInfo();
    boolean isInstalled = false;

    if (videoInfo != null) {
      String packageName = videoInfo.getPackageName();
      isInstalled = AdIntentUtil.isPackageInstalled(context, packageName);
    }

    if (model.getTemplateType() == 2 || model.getTemplateType() == 5
        || model.getTemplateType() == 6) {
      if (!isInstalled) {
        AdSettings adStrategy = model.getStrategy();
        if (isVivoDeviceSupported(adStrategy) && adStrategy != null) {
          String extraValue = adStrategy.getExtraValue();
          if (!TextUtils.isEmpty(extraValue)) {
            return extraValue;
          }
        }
        return StringDecoder.decodeString(new byte[]{}, 134);
      } else if (model.getTemplateType() != 5 && model.getTemplateType() != 6) {
        if (model.getAppInfo() == null) {
          return StringDecrypter.decryptString(new byte[]{}, 170);
        } else {
          return StringDecrypter.decryptString(new byte[]{}, 177);
        }
      }
    } else if (model.getTemplateType() == 9) {
      return isInstalled ? StringDecoder.decodeString(new byte[]{},
          37)
          : StringDecoder.decodeString(new byte[]{}, 130);
    } else if (model.getTemplateType() == 8) {
      return StringDecrypter.decryptString(new byte[]{}, 94);
    }

    return StringDecrypter.decryptString(new byte[]{}, 80);
  }

  /**
   * Follows model, strategy and splash config, returning "" at the first missing link.
   * getAppVersion, getPrivacyUrl, getFunctionDescUrl and getAppIntro use the same chain but read a
   * different splash config getter.
   */
  public static String getAppDeveloper(AdModel ad) {
    if (ad == null) {
      return "";
    }
    AdSettings strategy = ad.getStrategy();
    if (strategy != null) {
      AdButtonInfo splashConfig = strategy.getSplashConfig();
      if (splashConfig != null) {
        return splashConfig.getBorderColor();
      }
    }
    return "";
  }

  public static String getAppVersion(AdModel ad) {
    if (ad == null) {
      return "";
    }
    AdSettings strategy = ad.getStrategy();
    if (strategy != null) {
      AdButtonInfo splashConfig = strategy.getSplashConfig();
      if (splashConfig != null) {
        return splashConfig.getButtonText();
      }
    }
    return "";
  }

  /**
   * Auto-play ads with deep link info report that info's link type. All others report the SDK
   * version from AdStatus.SdkInfo, and a null model gives -1.
   */
  public static int getMaterialType(AdModel ad) {
    if (ad == null) {
      return -1;
    }

    return ad.isAutoPlay() && ad.getDeepLinkInfo() != null ? ad.getDeepLinkInfo().getLinkType()
        : AdStatus.SdkInfo.version.intValue();
  }

  /**
   * Returns -1 when the model, its strategy or the video setting is missing.
   */
  public static int getVideoSize(AdModel ad) {
    if (ad != null && ad.getStrategy() != null && ad.getStrategy().getVideoSetting() != null) {
      return ad.getStrategy().getVideoSetting().getCount();
    }
    return -1;
  }

  /**
   * Returns null rather than "" when any link is missing. getPlaceholderDrawable treats a
   * non-empty result as the shape type.
   */
  public static String getVideoUrl(AdModel ad) {
    if (ad != null && ad.getStrategy() != null && ad.getStrategy().getVideoSetting() != null) {
      return ad.getStrategy().getVideoSetting().getLabel();
    }
    return null;
  }

  /**
   * Click info wins whenever it exists, even if its getDeveloper value is empty; install info is
   * read only when click info is null.
   */
  public static String getIconUrl(AdModel ad) {
    String extraValue = "";
    if (ad != null) {
      if (ad.getClickInfo() != null) {
        extraValue = ad.getClickInfo().getDeveloper();
      } else if (ad.getInstallInfo() != null) {
        extraValue = ad.getInstallInfo().getVideoUrl();
      }
    }
    return extraValue;
  }

  /**
   * The model must not be null. Types 2, 5, 6 and feed templates read the detail title, type 8
   * reads the end card title, type 1 reads the click info name, and anything else reads the detail
   * title. Each branch returns "" when its source object is missing.
   */
  public static String getTargetUrl(AdModel ad) {
    if (ad.getTemplateType() == 2 || ad.getTemplateType() == 5 || ad.getTemplateType() == 6
        || ad.isFeedTemplate()) {

      AdDetailInfo videoInfo = ad.getVideoInfo();
      if (videoInfo != null) {
        return videoInfo.getTitle();
      } else {
        return "";
      }

    } else if (ad.getTemplateType() == 8) {

      AdDetailInfo endCard = ad.getEndCard();
      if (endCard != null) {
        return endCard.getTitle();
      } else {
        return "";
      }
    } else if (ad.getTemplateType() == 1) {

      AppInfo appInfo = ad.getClickInfo();
      if (appInfo != null) {
        return appInfo.getName();
      } else {
        return "";
      }
    } else {

      AdDetailInfo videoInfo = ad.getVideoInfo();
      if (videoInfo != null) {
        return videoInfo.getTitle();
      } else {
        return "";
      }
    }
  }

  /**
   * Types 2, 5, 6, 12 and feed templates take the detail info's icon URL, and type 8 takes the end
   * card's. All other types use the model's deeplink URL, which is returned unchecked and may be
   * empty or null. An empty icon URL leaves the result "". hasValidInfo depends on this value
   * being non-empty.
   */
  public static String getPackageName(AdModel ad) {
    if (ad == null) {
      return "";
    }

    String packageName = "";

    if (ad.getTemplateType() == 2 || ad.getTemplateType() == 5 || ad.getTemplateType() == 6
        || ad.getTemplateType() == 12
        || ad.isFeedTemplate()) {
      AdDetailInfo videoInfo = ad.getVideoInfo();
      if (videoInfo != null) {
        if (!TextUtils.isEmpty(videoInfo.getIconUrl())) {
          packageName = videoInfo.getIconUrl();
        }
      }
    } else if (ad.getTemplateType() == 8) {

      AdDetailInfo endCard = ad.getEndCard();
      if (endCard != null) {

        if (!TextUtils.isEmpty(endCard.getIconUrl())) {
          packageName = endCard.getIconUrl();
        }
      }
    } else {
      packageName = ad.getDeeplinkUrl();
    }

    return packageName;
  }

  /**
   * The model must not be null; only the detail info is checked.
   */
  public static String getAppId(AdModel ad) {
    AdDetailInfo videoInfo = ad.getVideoInfo();
    if (videoInfo != null) {
      return videoInfo.getPackageName();
    }
    return "";
  }

  /**
   * If click info exists but its image list is null or empty, the install info's button text is
   * used instead.
   */
  public static String getImageUrl(AdModel ad) {
    String imageUrl = "";
    if (ad != null) {
      if (ad.getClickInfo() != null && ad.getClickInfo().getImageUrls() != null && !ad.getClickInfo().getImageUrls().isEmpty()) {
        imageUrl = ad.getClickInfo().getImageUrls().get(0);
      } else if (ad.getInstallInfo() != null) {
        imageUrl = ad.getInstallInfo().getButtonText();
      }
    }
    return imageUrl;
  }

  /**
   * Detail ads, as judged by AdCheckUtils.isDetailAd, read the detail info's title. Otherwise the
   * method reads the click info name, then the install info cover URL, and returns "" if neither
   * exists.
   */
  public static String getDeepLink(AdModel ad) {
    String deepLink = "";
    if (ad != null) {
      if (AdCheckUtils.isDetailAd(ad)) {
        deepLink = ad.getVideoInfo().getTitle();
      } else if (ad.getClickInfo() != null) {
        deepLink = ad.getClickInfo().getName();
      } else if (ad.getInstallInfo() != null) {
        deepLink = ad.getInstallInfo().getCoverUrl();
      }
    }
    return deepLink;
  }

  public static String getBrandName(AdModel ad) {
    String brandName = "";
    if (ad != null) {
      if (ad.getClickInfo() != null) {
        brandName = ad.getClickInfo().getName();
      } else if (ad.getInstallInfo() != null) {
        brandName = ad.getInstallInfo().getAdDescription();
      }
    }
    return brandName;
  }

  /**
   * 缺少任一必需信息时返回 true
   **/
  public static boolean isInfoIncomplete(AdModel ad) {
    // The model must not be null, and missing install info means incomplete at once. The deep link
    // value comes from the same template branches as getPackageName, except that isFullScreenType
    // takes the place of types 5 and 6. For example, a type 8 ad with no end card leaves that
    // value "", so the method returns true.
    int templateType = ad.getTemplateType();
    String mainUrl = "";
    String imageUrl = "";
    String deepLinkUrl = "";
    String iconUrl = "";
    AdVideoInfo playReportInfo = ad.getInstallInfo();

    if (playReportInfo == null) {
      return true;
    }

    mainUrl = playReportInfo.getCoverUrl();
    imageUrl = playReportInfo.getVideoUrl();
    iconUrl = playReportInfo.getButtonText();

    AdDetailInfo videoInfo = ad.getVideoInfo();
    AdDetailInfo endCard = ad.getEndCard();
    if (templateType == 2 || ad.isFeedTemplate() || ad.isFullScreenType()
        || templateType == 12) {
      if (videoInfo != null) {
        deepLinkUrl = videoInfo.getIconUrl();
      }
    } else if (templateType == 8) {
      if (endCard != null) {
        deepLinkUrl = endCard.getIconUrl();
      }
    } else {
      deepLinkUrl = ad.getDeeplinkUrl();
    }

    return TextUtils.isEmpty(mainUrl) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(
        deepLinkUrl) || TextUtils.isEmpty(iconUrl);
  }

  /**
   * Only template type 12 with a non-empty brand name counts.
   */
  public static boolean isH5Ad(AdModel ad) {
    if (ad == null) {
      return false;
    }
    return ad.getTemplateType() == 12 && !TextUtils.isEmpty(ad.getBrandName());
  }

  public static String getPrivacyUrl(AdModel ad) {
    if (ad == null) {
      return "";
    }
    AdSettings strategy = ad.getStrategy();
    if (strategy != null) {
      AdButtonInfo splashConfig = strategy.getSplashConfig();
      if (splashConfig != null) {
        return splashConfig.getTextColor();
      }
    }
    return "";
  }

  /**
   * Returns an int flag rather than a boolean: 1 only when the cover URL, the video URL and
   * getPackageName are all non-empty, and 0 otherwise, including for a null model.
   */
  public static int hasValidInfo(AdModel ad) {
    if (ad == null) {
      return 0;
    }
    String mainUrl = null;
    String imageUrl = null;
    AdVideoInfo playReportInfo = ad.getInstallInfo();

    if (playReportInfo != null) {
      mainUrl = ad.getInstallInfo().getCoverUrl();
      imageUrl = ad.getInstallInfo().getVideoUrl();
    }
    if (TextUtils.isEmpty(mainUrl) || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(
        getPackageName(ad))) {
      return 0;
    }
    return 1;
  }

  /**
   * A null strategy reduces this to the phone check. Otherwise the strategy must also report
   * isSupported false. For example, a strategy whose isSupported is true on a vivo phone gives
   * false.
   */
  public static boolean isVivoDeviceSupported(AdSettings strategy) {
    if (strategy == null) {
      return SystemUtils.isVivoPhone();
    }
    return !strategy.isSupported() && SystemUtils.isVivoPhone();
  }

  /**
   * A non-empty shape type from getVideoUrl takes priority. Otherwise defaultImage is compared
   * against two decoded keys to choose between two fixed argument pairs for AppCardIcons. A null
   * defaultImage simply fails both equals checks.
   */
  public static Drawable getPlaceholderDrawable(Context context, AdModel ad, String defaultImage,
                                                int defaultSize) {
    String shapeType = getVideoUrl(ad);
    if (!TextUtils.isEmpty(shapeType)) {
      return AppCardIcons.getDrawable(context, defaultSize, shapeType);
    }
    if (StringDecrypter.decryptString(new byte[]{},
        8).equals(defaultImage)
        || StringDecrypter.decryptString(new byte[]{}, 178).equals(defaultImage)) {
      return AppCardIcons.getDrawable(context, defaultSize,
          StringDecoder.decodeString(new byte[]{}, 42),
          StringDecrypter.decryptString(new byte[]{}, 100));
    }

    return AppCardIcons.getDrawable(context, defaultSize,
        StringDecrypter.decryptString(new byte[]{}, 50),
        StringDecrypter.decryptString(new byte[]{}, 62));
  }

  public static String getFunctionDescUrl(AdModel ad) {
    if (ad == null) {
      return "";
    }
    AdSettings strategy = ad.getStrategy();
    if (strategy != null) {
      AdButtonInfo splashConfig = strategy.getSplashConfig();
      if (splashConfig != null) {
        return splashConfig.getIconUrl();
      }
    }
    return "";
  }

  /**
   * Codes: -1 for null input or missing detail info, and 1 for normal or eight templates. Feed
   * templates give 2 if installed and 4 if not. Other installed apps give 1 when the app info type
   * is 1 and 2 otherwise. Uninstalled apps give 3, or 8 when a finished download is found on a
   * non-vivo phone.
   */
  public static int getClickType(Context context, AdModel model) {

    if (context == null || model == null) {
      return -1;
    }

    if (model.isNormalTemplate() || model.isTemplateEight()) {
      return 1;
    }

    AdAppInfo appInfo = model.getVideoInfo();
    if (appInfo == null) {
      return -1;
    }

    if (model.isFeedTemplate()) {
      boolean isInstalled = AdIntentUtil.isPackageInstalled(context, appInfo.getVersionName());
      return isInstalled ? 2 : 4;
    } else {
      boolean isInstalled = AdIntentUtil.isPackageInstalled(context, appInfo.getPackageName());

      if (isInstalled) {
        AdNamedItem contentInfo = model.getAppInfo();
        if (contentInfo != null && 1 == contentInfo.getType()) {
          return 1;
        } else {
          return 2;
        }
      } else {

        // This checks SystemUtils.isVivoPhone directly, not isVivoDeviceSupported, so the
        // strategy's isSupported flag has no effect here.
        if (SystemUtils.isVivoPhone()) {
          return 3;
        }

        boolean isDownLoad = false;

        String name = appInfo.getTitle2();
        String packageName = appInfo.getPackageName();

        if (!appInfo.isEnabled() && !TextUtils.isEmpty(name)) {
          isDownLoad = DownloadUtils.checkAdDownloaded(AdSdkManager.getInstance().getContext(),
              packageName, appInfo.getTimestamp());
        }

        if (isDownLoad) {
          return 8;
        }
        return 3;
      }
    }
  }

  /**
   * 获取额外数据
   */
  public static String getExtraValue(AdModel model, ModelConstants.AdData adData,
                                     ModelConstants.AdEventCallback adEventCallback) {
    // Only the PARAM_MAP data kind is served; any other kind, a null model, strategy, map or
    // callback gives "". The callback key is turned into a String before lookup, so the map must
    // be keyed by its decimal text.
    String result = "";
    if (adData != ModelConstants.AdData.PARAM_MAP) {
      return result;
    }
    if (model == null){
      return result;
    }
    AdSettings adStrategy = model.getStrategy();
    if (adStrategy != null){
      Map<String, Object> paramMap = adStrategy.getParamMap();
      if (paramMap != null) {
        if (adEventCallback != null){
          Object o = paramMap.get(String.valueOf(adEventCallback.getKey()));
          if (o instanceof String){
            // Concatenating onto "" yields the stored string itself. Values that are not Strings
            // are ignored, and the result stays "".
            result = result + o;
          }
        }
      }
    }
    return result;
  }

  public static AdViewConfig getAdForType(AdModel ad,
                                          HashMap<Integer,
                                              AdViewConfig> mAdForType) {
    // Map keys by template: normal gives 3 when material is ready and 2 otherwise; feed gives 4;
    // eight gives 5; interactive gives 3 when ready and 1 otherwise; any other template gives 1. A
    // key absent from the map returns null.
    if (ad == null || mAdForType == null) {
      return null;
    }

    if (ad.isNormalTemplate()) {
      if (ad.isMaterialReady()) {
        return mAdForType.get(3);
      } else {
        return mAdForType.get(2);
      }
    } else if (ad.isFeedTemplate()) {
      return mAdForType.get(4);
    } else if (ad.isTemplateEight()) {
      return mAdForType.get(5);
    } else if (ad.isInteractiveType()) {
      if (ad.isMaterialReady()) {
        return mAdForType.get(3);
      } else {
        return mAdForType.get(1);
      }
    } else {
      return mAdForType.get(1);
    }
  }

  public static String getAppIntro(AdModel ad) {
    if (ad == null) {
      return "";
    }
    AdSettings adStrategy = ad.getStrategy();
    if (adStrategy != null) {
      AdButtonInfo splashConfig = adStrategy.getSplashConfig();
      if (splashConfig != null) {
        return splashConfig.getBackgroundColor();
      }
    }
    return "";
  }

  /**
   * Adds at most one entry, and display type one is checked first. put replaces any value the
   * caller already stored under the same key.
   */
  public static void fillExtraParams(AdModel model, Map<String, String> params) {
    if (model == null || params == null) {
      return;
    }
    AdSettings strategy = model.getStrategy();
    if (strategy != null) {
      if (strategy.isDisplayTypeOne()) {
        params.put(StringDecrypter.decryptString(new byte[]{},
            179), StringDecoder.decodeString(new byte[]{}, 90));

      } else if (strategy.isDisplayTypeTwo()) {
        params.put(StringDecoder.decodeString(new byte[]{}, 29),
            StringDecoder.decodeString(new byte[]{}, 132));
      }
    }
  }
}
