/*
 * Turns an ad event into report records and hands them to the stats manager. The overloads funnel
 * into the eighteen-argument reportAd, filling unknown coordinates with -999, and the simpler ones
 * default the reason code to 1 and the time and error fields to empty strings. That method skips
 * ads with no items or with display type two from channel 9, blocks repeat click and exposure
 * reports through flags on the model's extras, and computes a report type for clicks. Then, for
 * every AdRank whose weight equals the event's value, it fills that rank's label as a template,
 * stores the record in CacheDatabase and submits it to AdStatManager.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNamedItem;
import com.vivo.ad.model.AdRank;
import com.vivo.ad.model.AdRegion;
import com.vivo.ad.model.AdSettings;
import com.vivo.mobilead.cache.CacheDatabase;
import com.vivo.mobilead.cache.ReportInfo;
import com.vivo.mobilead.http.NetUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.AdStatManager;
import com.vivo.mobilead.model.ModelConstants.AdData;
import com.vivo.mobilead.model.ModelConstants.AdEventCallback;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;

public class AdSubmitUtil {

    public static void reportAd(AdModel adModel, AdData adData, String reason) {
        // Neither coordinates nor an exposure box are known, so all eight int slots get -999.
        reportAd(adModel, adData, -999, -999, -999, -999, -999, -999, -999, -999, reason, null);
    }

    public static void reportAd(AdModel adModel, AdData adData, int clickX, int clickY, int upX, int upY, String reason) {
        // The four ints passed here land in the exposure x, y, width and height slots of the next
        // overload, while its click and up slots get -999.
        reportAd(adModel, adData, -999, -999, -999, -999, clickX, clickY, upX, upY, reason, null);
    }

    public static void reportAd(AdModel adModel, AdData adData, int clickX, int clickY, int upX, int upY, int exposureX, int exposureY, int exposureW, int exposureH, String reason, AdEventCallback adEventCallback) {
        // Reaches the full method through reportAdWithConfig with a null region and reportReason
        // 1; reason becomes the record's slot id.
        reportAdWithConfig(adModel, adData, clickX, clickY, upX, upY, exposureX, exposureY, exposureW, exposureH, null, reason, adEventCallback);
    }

    public static void reportAd(AdModel adModel, AdData adData, int clickX, int clickY, int upX, int upY, AdRegion adRegion, int exposureX, int exposureY, int exposureW, int exposureH, String reason, int reportReason, String startTime, String endTime, String brokenError, String errorExtra, AdEventCallback adEventCallback) {
        // A null model is ignored and nothing is reported.
        if (adModel != null) {
            AdSettings strategy = adModel.getStrategy();
            if (strategy != null && strategy.isDisplayTypeTwo()) {
                if (adModel.getAdChannel() == 9) {
                    return;
                }
            }
            if (adModel.getAdItems() != null) {
                if (adModel.getAdItems().size() > 0) {
                    // Skip report kinds already marked as sent for this ad
                    if (adData == AdData.CLICK) {
                        int dsp = strategy != null ? strategy.getDsp() : 0;
                        // Click reports are deduplicated only when the dsp value is 0 or 1; a null
                        // strategy counts as 0.
                        if (dsp == 0 || dsp == 1) {
                            if (adModel.getExtras().isClickReported()) {
                                return;
                            }
                        }
                        // A click with reportReason 2 is sent without setting the flag, so a later
                        // click with another reason can still be reported once.
                        if (reportReason != 2) {
                            adModel.getExtras().setClickReported(true);
                        }
                    } else if (adData == AdData.EXPOSURE) {
                        int dsp = strategy != null ? strategy.getDsp() : 0;
                        // Exposure deduplication applies for dsp 0 or 2, and every exposure that
                        // gets past this check sets the flag.
                        if (dsp == 0 || dsp == 2) {
                            if (adModel.getExtras().isExposureReported()) {
                                return;
                            }
                        }
                        adModel.getExtras().setExposureReported(true);
                    }
                    // Report type depends on the ad kind and on whether the target app is installed
                    int reportType = 0;
                    if (AdData.CLICK == adData) {
                        if (adModel.isInteractiveType()) {
                            AdDetailInfo adDetailInfo = adModel.getVideoInfo();
                            // Interactive ads: no detail info gives 0, a package that is not
                            // installed gives 1, and an installed one gives 3 when the app info
                            // type is 1, else 2.
                            if (adDetailInfo == null) {
                                reportType = 0;
                            } else if (!AdIntentUtil.isPackageInstalled(AdSdkManager.getInstance().getContext(), adDetailInfo.getPackageName())) {
                                reportType = 1;
                            } else {
                                AdNamedItem adNamedItem = adModel.getAppInfo();
                                reportType = (adNamedItem == null || 1 != adNamedItem.getType()) ? 2 : 3;
                            }
                        } else if (adModel.isFeedTemplate()) {
                            AdAppInfo adAppInfo = adModel.getVideoInfo();
                            if (adAppInfo != null) {
                                // Feed templates pass the info's version name value to the
                                // installed-package check: installed gives 2, not installed gives
                                // 4.
                                reportType = AdIntentUtil.isPackageInstalled(AdSdkManager.getInstance().getContext(), adAppInfo.getVersionName()) ? 2 : 4;
                            } else {
                                reportType = 0;
                            }
                        } else if (!adModel.isAutoPlay()) {
                            // Other ads that do not auto play get 3; auto-play ads and every
                            // non-click event keep 0.
                            reportType = 3;
                        }
                    }
                    List<AdRank> reportRanks = new ArrayList();
                    for (AdRank adRank : adModel.getAdItems()) {
                        // Only ranks whose weight equals the event's numeric value are reported,
                        // so one event may produce no records or several.
                        if (adRank.getWeight() == adData.getValue()) {
                            reportRanks.add(adRank);
                        }
                    }
                    // Computed once and shared by every record of this event.
                    String extraValue = AdInfoUtils2.getExtraValue(adModel, adData, adEventCallback);
                    for (AdRank adRank : reportRanks) {
                        // Each record takes its own current time when its template is filled; the
                        // second ReportInfo argument is a decoded constant.
                        ReportInfo reportInfo = new ReportInfo(NetUtils.fillTemplate(adRank.getLabel(), System.currentTimeMillis(), reportType, clickX, clickY, upX, upY, exposureX, exposureY, exposureW, exposureH, adRegion, reportReason, startTime, endTime, brokenError, errorExtra, extraValue), StringDecoder.decode(new byte[0], 186));
                        reportInfo.setStatus(adRank.getPriority());
                        reportInfo.setResultCode(1);
                        reportInfo.setAdData(adData);
                        reportInfo.setSlotId(reason);
                        // Fields are mapped as they stand: status from the rank priority, slot id
                        // from reason, priority from the render mode.
                        reportInfo.setPriority(adModel.getRenderMode());
                        // The record is written to the cache database before it is submitted.
                        CacheDatabase.getInstance().insert(reportInfo);
                        AdStatManager.getInstance().submit(reportInfo);
                    }
                }
            }
        }
    }

    public static void reportAdWithConfig(AdModel adModel, AdData adData, int clickX, int clickY, int upX, int upY, int exposureX, int exposureY, int exposureW, int exposureH, AdRegion adRegion, String slotId, AdEventCallback adEventCallback) {
        // Passes reportReason 1 and empty start, end and error strings; slotId travels in the
        // reason parameter.
        reportAd(adModel, adData, clickX, clickY, upX, upY, adRegion, exposureX, exposureY, exposureW, exposureH, slotId, 1, "", "", "", "", adEventCallback);
    }

    public static void reportAdWithType(AdModel adModel, AdData adData, String slotId, int jumpType, String startTime, String endTime, String brokenError, String errorExtra, AdEventCallback adEventCallback) {
        // jumpType becomes reportReason, so a click sent with 2 leaves the click flag unset;
        // coordinates and region are absent.
        reportAd(adModel, adData, -999, -999, -999, -999, null, -999, -999, -999, -999, slotId, jumpType, startTime, endTime, brokenError, errorExtra, adEventCallback);
    }
}
