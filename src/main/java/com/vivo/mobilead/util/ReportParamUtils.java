/*
 * Builds String-to-String parameter maps for reports. buildReportParams copies fields from an
 * AdModel, computes two elapsed times, Base64-encodes the optional event string and then merges
 * buildSimpleParams. buildLocationParams writes coordinates and an encoded location string into a
 * caller's map or a new one. All keys come from StringDecoder and StringDecrypter calls keyed by
 * an integer.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.response.AdStatus;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ReportParamUtils {

    /**
     * adModel must not be null. Install info takes priority over click info, and when neither
     * exists that entry is omitted. The status code is reported as -1 when extras are missing.
     */
    public static Map<String, String> buildReportParams(AdModel adModel, int adNum,
                                                        int eventType, String dpDataStr, int rsp, String eventStr) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decodeString(new byte[]{}, 199),
                adModel.getViewType());
        map.put(StringDecoder.decodeString(new byte[]{}, 83),
                adModel.getPackageName());
        map.put(StringDecrypter.decryptString(new byte[]{}, 164),
                String.valueOf(eventType));
        map.put(StringDecrypter.decryptString(new byte[]{}, 28),
                adModel.getLandingUrl());
        map.put(StringDecoder.decodeString(new byte[]{}, 218),
                String.valueOf(adModel.getFreshTimes()));
        if (adModel.getInstallInfo() != null) {
            map.put(StringDecoder.decodeString(new byte[]{}, 251), adModel
                    .getInstallInfo().getDescription());
        } else if (adModel.getClickInfo() != null) {
            map.put(StringDecoder.decodeString(new byte[]{}, 216),
                    adModel.getClickInfo().getName());
        }
        int ver = -1;
        if (adModel.getExtras() != null) {
            ver = adModel.getExtras().getStatusCode();
        }
        map.put(StringDecoder.decodeString(new byte[]{}, 58),
                String.valueOf(ver));
        map.put(StringDecoder.decodeString(new byte[]{}, 185),
                String.valueOf(AdStatus.SdkInfo.version));
        map.put(StringDecrypter.decryptString(new byte[]{}, 38),
                String.valueOf(1));
        map.put(StringDecrypter.decryptString(new byte[]{},
                159), String.valueOf(adNum));
        map.put(StringDecoder.decodeString(new byte[]{}, 62),
                String.valueOf(adModel.getSceneCode()));
        long currentTimeMillis = System.currentTimeMillis();
        // Both times share one clock reading. For example, with the clock at 10000 and a show
        // delay of 2000, the second value is 8000.
        long reqTime = currentTimeMillis - AdReportUtils.parseTimestamp(adModel.getRequestTime());
        map.put(StringDecoder.decodeString(new byte[]{}, 54),
                String.valueOf(reqTime));
        long showTime = currentTimeMillis - adModel.getShowDelay();
        map.put(StringDecrypter.decryptString(new byte[]{}, 55),
                String.valueOf(showTime));
        if (!TextUtils.isEmpty(eventStr)) {
            // NO_WRAP keeps the encoded value on one line. getBytes uses the platform default
            // charset.
            String newEvent = Base64.encodeToString(eventStr.getBytes(), Base64.NO_WRAP);
            map.put(StringDecoder.decodeString(new byte[]{}, 132), newEvent);
        }
        // putAll runs after the earlier entries, so any equal key is overwritten. The final put
        // then wins over everything before it.
        map.putAll(buildSimpleParams(dpDataStr, rsp));
        map.put(StringDecoder.decodeString(new byte[]{}, 73), StringDecoder.decodeString(new byte[]{}, 218));
        return map;
    }

    /**
     * dpDataStr is stored as given; HashMap accepts a null value.
     */
    public static Map<String, String> buildSimpleParams(String dpDataStr, int rsp) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decodeString(new byte[]{}, 176),
                dpDataStr);
        map.put(StringDecrypter.decryptString(new byte[]{}, 9),
                String.valueOf(rsp));
        return map;
    }

    /**
     * A null map is replaced by a new one. Otherwise the caller's map is changed in place and
     * returned. Numbers become text by concatenation, so 30.5 becomes "30.5". The location string
     * is Base64-encoded and added only when non-empty.
     */
    public static Map<String, String> buildLocationParams(double lat, double lng, double accuracy, String locationStr, Map<String, String> map) {
        if (null == map) {
            map = new HashMap<>();
        }
        map.put(StringDecoder.decodeString(new byte[]{}, 52),
                accuracy + "");
        map.put(StringDecrypter.decryptString(new byte[]{}, 170),
                lat + "");
        map.put(StringDecoder.decodeString(new byte[]{}, 189),
                lng + "");

        if (!TextUtils.isEmpty(locationStr)) {
            locationStr = Base64.encodeToString(locationStr.getBytes(),
                    Base64.NO_WRAP);
            map.put(StringDecoder.decodeString(new byte[]{}, 215),
                    locationStr);
        }

        return map;
    }

}
