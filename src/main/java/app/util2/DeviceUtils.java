/*
 * Gathers device and display facts: the Android ID from secure settings, IMEI/MEID and IMSI from
 * the telephony service, a MAC address, screen orientation and size, and inset data delegated to
 * SafeInsetHelper. getMacAddress relies on getLocalInetAddress to pick an address, then formats
 * the hardware address of that address's interface. The telephony readers only query when the SDK
 * is at most P and a permission named by a decoded string is granted. Otherwise, or on an
 * exception, they return an empty or partly filled result. The class holds no fields, so calls
 * share no state.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.notch.impl.SafeInsetHelper;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取手机设备信息的简单封装类
 */
public final class DeviceUtils {

    /**
     * 获得设备的 AndroidId
     */
    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        // The settings key is a decoded string, and the provider returns null when it holds no
        // value for that key.
        return Settings.Secure.getString(context.getContentResolver(), StringDecrypter.decryptString(new byte[]{
                 }, 236));
    }

    /**
     * 获得IMEI号(即国际移动识别码)
     */
    @SuppressLint({"HardwareIds"})
    public static String getDeviceImei(Context context) {
        String imei = "";
        int sdkVersion = Build.VERSION.SDK_INT;
        // Both the SDK ceiling and the runtime permission check must pass; above P the method
        // returns an empty string without touching the telephony service.
        if (sdkVersion <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(context,
                                                     StringDecrypter.decryptString(new byte[]{
                                                              }, 126)) ==
                        PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(StringDecoder.decodeString(new byte[]{
                                }, 14));
                // A non-null getDeviceId value is stored first, then the branch below replaces
                // imei according to the API level.
                if (telephonyManager.getDeviceId() != null) {
                    @SuppressLint("MissingPermission") String id = telephonyManager.getDeviceId();
                    imei = id;
                }
                // Below O the same getDeviceId value is read again. From O upward getImei is
                // preferred and getMeid is the fallback, so imei becomes null if both return null.
                if (sdkVersion < Build.VERSION_CODES.O) {
                    @SuppressLint("MissingPermission") String id2 = telephonyManager.getDeviceId();
                    if (id2 != null) {
                        imei = telephonyManager.getDeviceId();
                    }

                } else {
                    imei = telephonyManager.getImei() != null ? telephonyManager.getImei()
                            : telephonyManager.getMeid();
                }
            } catch (Exception ignored) {
            }
        }
        // An exception thrown part way through leaves imei at the last value assigned before it,
        // which is the empty default if nothing was assigned.
        return imei;
    }

    /**
     * 是否是横屏
     */
    public static boolean isLandscape(Context context) {
        // Any failure reading the configuration is swallowed and treated as portrait; an undefined
        // orientation also yields false.
        try {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
        } catch (Exception e) {
        }
        //默认为竖屏
        return false;
    }

    /**
     * 获取屏幕尺寸
     */
    public static IntPair getScreenSize(Context context) {
        // The result stays 0 by 0 when a non-Activity context yields no window service.
        IntPair screenSize = new IntPair(0, 0);
        // For an Activity the size is the visible display frame of its decor view, which leaves
        // out system decorations and can be smaller than the full display. Other contexts use the
        // default display's metrics.
        if (context instanceof Activity) {
            //Activity 取窗口可见区域的宽高
            Rect rect = new Rect();
            ((Activity) context).getWindow()
                    .getDecorView()
                    .getWindowVisibleDisplayFrame(rect);
            screenSize = new IntPair(rect.width(), rect.height());
        } else {
            //其他 Context 通过 WindowManager 的显示参数获取
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(StringDecoder.decodeString(new byte[]{
                             }, 157));
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenSize = new IntPair(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return screenSize;
    }

    /**
     * 委托 SafeInsetHelper.getSafeInsets 获取矩形区域
     *
     * @param activity 当前activity
     */
    public static Rect getVisibleFrame(Activity activity) throws IllegalAccessException,
                                                                 InvocationTargetException {
        // Checked exceptions from the helper's reflective calls are passed on to the caller.
        return SafeInsetHelper.getSafeInsets(activity);
    }

    /**
     * 委托 SafeInsetHelper.hasNotch 进行判断
     *
     * @param activity 当前activity
     */
    public static boolean isVisibleFrameValid(Activity activity) throws
            IllegalAccessException,
            InvocationTargetException {
        // Returns SafeInsetHelper.hasNotch for the activity; reflective exceptions propagate to
        // the caller.
        return SafeInsetHelper.hasNotch(activity);
    }

    /**
     * 获取Mac地址
     */
    public static String getMacAddress() {
        // Starts from a decoded default that is returned unchanged if any later step throws. For
        // example, when no address qualifies, getByInetAddress receives null and throws.
        String mac = StringDecrypter.decryptString(new byte[]{
                }, 229);
        try {
            InetAddress ip = getLocalInetAddress();
            byte[] macBytes = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
            StringBuilder macSb = new StringBuilder();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    macSb.append(':');
                }
                // Each byte is masked to 0..255 and padded to two hex digits. For example, byte -6
                // becomes fa and 10 becomes 0a, giving colon-joined text such as 0A:1B:FA after
                // upper-casing.
                String tmp = Integer.toHexString(macBytes[i] & 0xFF);
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                macSb.append(tmp);
            }
            mac = macSb.toString().toUpperCase();
        } catch (Exception e) {
        }
        return mac;
    }

    //根据 ChannelReader.isAllowed 的结果返回对应的标识
    public static String getDeviceId(Context context) {
        // Returns one of two decoded constants chosen by ChannelReader.isAllowed; no device data
        // is read here.
        if (ChannelReader.isAllowed(context)) {
            return StringDecoder.decodeString(new byte[]{
                      }, 87);
        }
        return StringDecrypter.decryptString(new byte[]{
                }, 10);
    }

    /**
     * 获取手机IMSI号(即国际移动用户识别码)
     */
    @SuppressLint({"HardwareIds"})
    public static String getImsi(Context context) {
        String imsi = "";
        // Same gate as getDeviceImei: the SDK must be at most P and a runtime permission named by
        // a decoded string must be granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(context,
                                                     StringDecoder.decodeString(new byte[]{
                                                              }, 26)) ==
                        PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(StringDecoder.decodeString(new byte[]{
                                 }, 91));
                // Only a non-null subscriber ID replaces the empty default.
                if (telephonyManager.getSubscriberId() != null) {
                    @SuppressLint("MissingPermission") String id = telephonyManager.getSubscriberId();
                    imsi = id;
                }
            } catch (Exception e) {
                // Failures are printed to standard output and the empty default is returned.
                System.out.println(e.toString());
            }
        }
        return imsi;
    }

    /***
     * 获取内网IP地址
     * @return ip地址
     */
    public static InetAddress getLocalInetAddress() {
        // Walks interfaces in enumeration order and returns the first address that is not loopback
        // and whose host text lacks a decoded substring. It returns null if no address qualifies
        // or the listing throws a SocketException.
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // A rejected address resets ip to null, so an interface with only rejected
                    // addresses does not end the outer loop.
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress()
                            .contains(StringDecrypter.decryptString(new byte[]{
                                              }, 91))) {
                        break;
                    } else {
                        ip = null;
                    }
                }

                // The outer loop stops as soon as one interface has supplied a match.
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

}
