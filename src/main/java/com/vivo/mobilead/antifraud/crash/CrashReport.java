/*
 * Turns a Throwable into a JSON string report. buildReport fills a ReportInfo with OS version,
 * model, app and media ids from the SDK option, ids from DeviceIdManager2 and a trimmed stack
 * trace. It then serializes and encodes that object with FileUtil and nests the result under one
 * key of an outer JSONObject that also carries the device id, media id and fixed values. Only one
 * instance exists, created through the nested holder.
 */
package com.vivo.mobilead.antifraud.crash;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.identity.ReportInfo;
import com.vivo.mobilead.antifraud.identity.DeviceIdManager2;
import com.vivo.mobilead.antifraud.codec.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.crypto.StringDecoder;

import org.json.JSONObject;

/**
 * Crash 异常信息上报。
 */
public final class CrashReport {

    /**
     * Read from VivoAntiFraud.option once, in the constructor; if the option is still null when
     * the instance is first created, app and media ids are left out of every later report.
     */
    private VivoAntiFraud.VivoOption vivoOption;

    private CrashReport(){
        vivoOption = VivoAntiFraud.option;
    }

    /**
     * 获取一个{@link CrashReport}实例，单例。
     *
     * @return 单例对象
     */
    public static CrashReport getInstance() {
        return Holder.getInstance();
    }

    /**
     * The JVM initializes this class, and so constructs INSTANCE, on the first getInstance call
     * and only once, even when several threads call it.
     */
    public static final class Holder {

        private static final CrashReport INSTANCE = new CrashReport();

        private Holder() {}

        public static CrashReport getInstance() {
            return INSTANCE;
        }

    }

    private ReportInfo buildBaseInfo() {
        ReportInfo builder = new ReportInfo();
        builder.setCategory(StringDecoder.decode(new byte[]{}, 180));
        builder.setModule(StringDecoder.decode(new byte[]{}, 238));
        builder.setSdkVersion(StringDecoder.decode(new byte[]{}, 32));
        builder.setOsVersion(Build.VERSION.RELEASE);
        builder.setModel(Build.MODEL);
        if(vivoOption != null) {
            builder.setAppId(vivoOption.getAppId());
            builder.setMediaId(vivoOption.getMediaId());
        }
        builder.setPackageScopedId(DeviceIdManager2.getInstance().getPackageScopedId());
        builder.setExternalFileId(DeviceIdManager2.getInstance().getExternalFileId());
        builder.setDeviceId(DeviceIdManager2.getInstance().getFirstAvailableId());
        return builder;
    }

    /**
     * Any failure while building, including from JSONObject.put or the id lookups, yields
     * e.toString() instead, so callers always get a string but not always JSON.
     */
    public final String buildReport(Throwable ex) {
        try {
            ReportInfo rb = new ReportInfo();
            rb.setCategory(StringDecoder.decode(new byte[]{}, 75));
            rb.setModule(StringDecoder.decode(new byte[]{}, 22));
            rb.setSdkVersion(StringDecoder.decode(new byte[]{}, 44));
            rb.setOsVersion(Build.VERSION.RELEASE);
            rb.setModel(Build.MODEL);
            if(vivoOption != null) {
                rb.setAppId(vivoOption.getAppId());
                rb.setMediaId(vivoOption.getMediaId());
            }
            rb.setPackageScopedId(DeviceIdManager2.getInstance().getPackageScopedId());
            rb.setExternalFileId(DeviceIdManager2.getInstance().getExternalFileId());
            rb.setDeviceId(DeviceIdManager2.getInstance().getFirstAvailableId());
            rb.setStackTrace(throwableToString(ex));
            // The whole inner report is serialized, turned into bytes in the platform default
            // charset and encoded, so it travels as a single string value under one outer key.
            String reportInfo = FileUtil.encode(FileUtil.toJson(rb).toString().getBytes());
            JSONObject json = new JSONObject();
            // The device id from the inner report is repeated here in plain form, beside the
            // encoded report.
            json.put(StringDecoder.decode(new byte[]{}, 16), rb.getDeviceId());
            json.put(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 202));
            if(vivoOption != null) {
                json.put(StringDecoder.decode(new byte[]{}, 18), vivoOption.getMediaId());
            }
            json.put(StringDecoder.decode(new byte[]{}, 167), 1);
            json.put(StringDecoder.decode(new byte[]{}, 142), reportInfo);
            json.put(StringDecoder.decode(new byte[]{}, 157), "");
            json.put(StringDecoder.decode(new byte[]{}, 111), "");
            return json.toString();
        } catch (Throwable e) {
            return e.toString();
        }
    }

    /**
     * 将Throwable对象转换为字符串格式。
     * 防止字符串过长，结果最多保留4096个字符。
     *
     * @param ex 需要转换的Throwable对象
     * @return  字符串格式
     */
    private static String throwableToString(Throwable ex) {
        if (ex == null) {
            return "";
        }
        String content;
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            Throwable cause = ex;
            // Walks the cause chain outermost first, printing each throwable's trace into the same
            // writer, so the output grows with the depth of the chain.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            content = writer.toString();
            // Only the head is kept: a 5000-character dump is cut to characters 0 to 4095, which
            // keeps the outermost trace and drops the tail.
            if(content.length() > 4096){
                return content.substring(0,4096);
            }
            return content;
        } catch (Exception e) {
            // Ignore , just return "";
            return "";
        }
    }

}
