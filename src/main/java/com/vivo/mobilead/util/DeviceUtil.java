/*
 * Collects device and app facts for the ad SDK: screen size, density and dots per inch, app
 * version and install times, battery level, one system setting, view positions, orientation and
 * reflective reads on an Activity. Cached values live in static fields shared by all callers. init
 * must run loadScreenMetrics before it works out screenDpi, because screenDpi divides the diagonal
 * of the cached pixel sides by the diagonal in inches. Several helpers take their context from
 * AdSdkManager rather than a parameter. When that context is null or a call throws, they fall back
 * to fixed defaults: 1080x1920 pixels, density 3.0 and 5.0 inches.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util2.DensityUtils;
import app.util2.StatusBarUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 获取设备信息的工具类
 */

public class DeviceUtil {

    /**
     * 应用信息
     */
    public static class AppInfo {

        /**
         * 应用第一次安装的时间
         */
        private static volatile long firstInstallTime;

        /**
         * 应用最后一次更新的时间
         */
        private static volatile long lastUpdateTime;

        /**
         * 加载应用信息  版本号 版本名 安装及更新时间
         *
         * @param context
         */
        public static void loadPackageInfo(Context context) {

            // getPackageManager is called outside the try, so a null context throws to the caller;
            // init catches it.
            PackageManager packageManager = context.getPackageManager();

            try {
                if (packageManager != null) {

                    // Flags 0 ask for basic package info only, which already includes the version
                    // and both timestamps.
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                    if (packageInfo != null) {
                        // Writes into the outer class's static fields, so
                        // DeviceUtil.getVersionCode sees the same value. Until this succeeds those
                        // fields keep their defaults -1 and "0".
                        DeviceUtil.setVersionCode(packageInfo.versionCode);
                        DeviceUtil.setVersionName(packageInfo.versionName);
                        firstInstallTime = packageInfo.firstInstallTime;
                        lastUpdateTime = packageInfo.lastUpdateTime;
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a name not found, is only logged, and the previously stored
                // values stay unchanged.
                LogUtil.logInfo(StringDecrypter.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 196) + e);
            }
        }

        /**
         * 版本号
         *
         * @return
         */
        public static int getVersionCode() {
            // Delegates to the outer class, so AppInfo keeps no second copy of the version.
            return DeviceUtil.getVersionCode();
        }

        /**
         * 版本名
         *
         * @return
         */
        public static String getVersionName() {
            return DeviceUtil.getVersionName();
        }

        /**
         * 应用第一次安装的时间
         *
         * @return
         */
        public static long getFirstInstallTime() {
            // Stays 0 until loadPackageInfo has succeeded once.
            return firstInstallTime;
        }

        /**
         * 应用最后一次更新的时间
         *
         * @return
         */
        public static long getLastUpdateTime() {
            return lastUpdateTime;
        }
    }

    /**
     * Set by init; it holds 5.0 when the real size can't be read.
     */
    private static double screenDiagonalInches;

    /**
     * True only after a load where width, height and density were all positive; getDensity keeps
     * reloading while it is false.
     */
    private static boolean metricsLoaded;

    /**
     * Shorter and longer pixel side, kept in that order whatever the orientation.
     */
    private static int screenMinSide, screenMaxSide;
    private static float density;

    /**
     * 应用包名
     */
    private static String packageName = "";

    /**
     * 版本号
     */
    private static int versionCode = -1;

    /**
     * 版本名
     */
    private static String versionName = "0";

    /**
     * Diagonal pixels per inch, computed once in init; it is 0 before init runs.
     */
    private static long screenDpi;

    /**
     * 获取屏幕尺寸对角线长度
     *
     * @return 屏幕尺寸对角线长度
     */
    private static double getScreenDiagonalInches() {

        // getRealSize needs API 17, so older devices get the 5-inch default.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 5.0;
        }

        Context context = AdSdkManager.getInstance().getContext();
        if (context == null) {
            return 5.0;
        }

        try {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 98));
            Point realSize = new Point();
            // The real size includes system decorations such as the navigation bar, unlike
            // DisplayMetrics widthPixels and heightPixels.
            wm.getDefaultDisplay().getRealSize(realSize);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: 1080x2340 at xdpi = ydpi = 400 gives 2.7 and 5.85 inches, so the diagonal
            // is sqrt(7.29 + 34.2225), about 6.44 inches.
            double xInches = realSize.x / metrics.xdpi;
            double yInches = realSize.y / metrics.ydpi;

            return Math.sqrt(Math.pow(xInches, 2) + Math.pow(yInches, 2));
        } catch (Exception ex) {
            // Prefixing with "" turns a null exception message into the text "null" for the log.
            String msg = "" + ex.getMessage();
            LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 131), msg);
        }

        return 5.0;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * 屏幕密度，尚未加载时先加载
     */
    public static float getDensity() {
        // Reloads on every call while metricsLoaded is false, for example when no context was set
        // yet. Meanwhile the fallback 3.0 is returned, and the real density appears once a context
        // exists.
        if (density <= 0.0F || !metricsLoaded) {
            loadScreenMetrics();
        }
        return density;
    }

    public static long getScreenDpi() {
        // Not computed lazily; it reads 0 until init has run.
        return screenDpi;
    }

    /**
     * 设置versionCode
     *
     * @param versionCode
     * @return
     */
    public static int setVersionCode(int versionCode) {
        DeviceUtil.versionCode = versionCode;
        // Returns its argument so the caller can use the stored value directly.
        return versionCode;
    }

    /**
     * 设置versionName
     *
     * @param versionName
     * @return
     */
    public static String setVersionName(String versionName) {
        DeviceUtil.versionName = versionName;
        return versionName;
    }

    public static void init(Context context) {
        try {
            //设置主要基本的尺寸信息
            loadScreenMetrics();

            // 获取设备的尺寸
            screenDiagonalInches = getScreenDiagonalInches();
            // The pixel diagonal comes from the cached widthPixels and heightPixels, divided by
            // the diagonal in inches from the real size. Example: sqrt(1080² + 2340²) ≈ 2577.2,
            // divided by 6.44 gives about 400.2, which rounds to 400.
            screenDpi = Math.round(Math.sqrt(Math.pow(screenMinSide, 2) + Math.pow(screenMaxSide, 2)) / screenDiagonalInches);
            String str = Build.MANUFACTURER;

            AppInfo.loadPackageInfo(context);
            // Assigned last, so if an earlier step throws, packageName keeps its previous value,
            // "" at start.
            packageName = context.getPackageName();

        } catch (Exception ex) {
            LogUtil.logErrorWithThrowable(StringDecrypter.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 222), ex);
            // The catch resets only the diagonal; screenDpi and the metrics keep whatever was
            // already assigned.
            screenDiagonalInches = 5.0;
        }
    }

    /**
     * 仅在vivo手机上拼接两条命令输出的首行
     */
    public static String getVivoCommandOutput() {
        // On other phones no command is run and "" is returned.
        if (SystemUtils.isVivoPhone()) {
            // The first command's line comes first, then the second's. Each part is "" if its
            // command can't start or its output can't be read.
            return readFirstCommandOutput() + readSecondCommandOutput();
        }
        return "";
    }

    /**
     * @return 命令输出的第一行，出错时为空串
     */
    @Nullable
    private static String readSecondCommandOutput() {
        String line = "";
        BufferedReader bufferedReader = null;
        try {
            // Only the first line of output is read; the process is not waited for.
            Process process = Runtime.getRuntime().exec(StringDecrypter.decode(new byte[]{}, 95));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = bufferedReader.readLine();
            // finally closes again to cover the case where readLine throws. Closing an already
            // closed BufferedReader does nothing.
            bufferedReader.close();
        } catch (Exception ex) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
            }
        }

        // "" when an exception occurred; readLine returns null when the output ends before any
        // line, which is what @Nullable marks.
        return line;
    }

    /**
     * @return 命令输出的第一行，出错时为空串
     */
    @Nullable
    private static String readFirstCommandOutput() {
        String line = "";
        BufferedReader bufferedReader = null;
        try {
            // Same flow as readSecondCommandOutput, with another command string.
            Process process = Runtime.getRuntime().exec(StringDecoder.decode(new byte[]{}, 234));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Exception ex) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
            }
        }

        return line;
    }

    /**
     * 获取手机的电池电量
     *
     * @param context 上下文
     * @return 手机的电池电量
     */
    public static String getBatteryLevel(Context context) {
        // Stays -1 when the manager is null, so API 21+ then returns "-1".
        int level = -1;

        // BATTERY_PROPERTY_CAPACITY needs API 21. Older devices skip straight to the fixed
        // fallback string.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                BatteryManager manager = (BatteryManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 79));
                if (manager != null) {
                    level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }
                // Returning inside the try means the fallback below is used only on old API levels
                // or after an exception.
                return String.valueOf(level);
            } catch (Exception ex) {
                String msg = "" + ex.getMessage();
                LogUtil.logWarn(StringDecrypter.decode(new byte[]{}, 240), msg);
            }
        }

        // The fallback is a fixed decoded string, not the value of level.
        return StringDecrypter.decode(new byte[]{}, 142);
    }

    /**
     * 读取系统设置中的整数值，失败返回-1
     *
     * @param context
     * @return
     */
    public static int getSystemSettingInt(Context context) {
        ContentResolver cr = context.getContentResolver();
        int value = -1;
        try {
            // getInt without a default throws SettingNotFoundException when the key is absent. The
            // catch leaves -1.
            value = android.provider.Settings.System.getInt(cr, StringDecoder.decode(new byte[]{}, 88));
        } catch (Exception e) {
        }

        return value;
    }

    // 加载屏幕尺寸和密度
    private static void loadScreenMetrics() {
        try {
            // With no context, defaults are used and metricsLoaded stays false, so getDensity
            // tries again later.
            if (AdSdkManager.getInstance().getContext() == null) {
                screenMinSide = 1080;
                screenMaxSide = 1920;
                density = 3.0f;
                return;
            }
            screenMinSide = AdSdkManager.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
            screenMaxSide = AdSdkManager.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
            //屏幕排序 以最小横边宽度为准
            if (screenMaxSide < screenMinSide) {
                final int copminside = screenMinSide;
                screenMinSide = screenMaxSide;
                screenMaxSide = copminside;
            }
            density = AdSdkManager.getInstance().getContext().getResources().getDisplayMetrics().density;
            // If any of the three values is zero or negative, the flag stays false and the values
            // are reloaded later.
            if (screenMinSide > 0 && screenMaxSide > 0 && density > 0) {
                metricsLoaded = true;
            }

        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 81), e);
            // Same defaults as the no-context case; metricsLoaded is not changed here.
            screenMinSide = 1080;
            screenMaxSide = 1920;
            density = 3.0f;
        }

        // Logged after the exception path as well, but not after the early return above.
        String msg = StringDecoder.decode(new byte[]{}, 186) + screenMinSide
                + StringDecrypter.decode(new byte[]{}, 27) + screenMaxSide + StringDecoder.decode(new byte[]{}, 60) + density;
        LogUtil.logInfo(StringDecrypter.decode(new byte[]{}, 55), msg);
    }

    /**
     * 手机屏幕宽度
     *
     * @param context
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            // Each fallback converts 1080 dp through DensityUtils, passing the same context even
            // when it is null.
            return DensityUtils.dpToPx(context, 1080.0F);
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return DensityUtils.dpToPx(context, 1080.0F);
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) {
            return DensityUtils.dpToPx(context, 1080.0F);
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return DensityUtils.dpToPx(context, 1080.0F);
        }
        // widthPixels follows the current orientation, so the value swaps on rotation.
        return dm.widthPixels;
    }

    public static long getElapsedRealtime_() {
        // Milliseconds since boot, including deep sleep. Unlike wall-clock time, it is monotonic.
        return SystemClock.elapsedRealtime();
    }

    /***
     * 获取view距屏幕的位置
     * **/
    public static int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Index 0 holds x and index 1 holds y in screen coordinates; only y is returned.
        return location[1];
    }

    /**
     * 获取view在屏幕上的坐标
     */
    public static int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * 获取view可见区域的右下角坐标
     */
    public static int[] getViewVisibleRightBottom(View view) {
        Rect rect = new Rect();
        // The boolean result of getGlobalVisibleRect is not checked. The corner comes from the
        // visible part of the view in global coordinates.
        view.getGlobalVisibleRect(rect);
        return new int[]{rect.right, rect.bottom};
    }

    /**
     * 设备是否是横屏
     *
     * @param context
     * @return
     */
    public static boolean isLandscape(Context context) {
        // Any missing context, resources or configuration is treated as not landscape.
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 手机屏幕高度
     * 根据不同方向获取不同的高度值
     *
     * @param context
     * @return
     */
    public static int getOrientedScreenHeight(Context context) {
        if (context == null) {
            return DensityUtils.dpToPx(context, 1080.0F);
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return DensityUtils.dpToPx(context, 1080.0F);
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) {
            return DensityUtils.dpToPx(context, 1080.0F);
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return DensityUtils.dpToPx(context, 1080.0F);
        }
        // Both branches yield the shorter side: portrait 1080x2340 returns the width 1080, and
        // landscape 2340x1080 returns the height 1080. An undefined orientation takes the width
        // branch.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return dm.heightPixels;
        } else {
            return dm.widthPixels;
        }
    }

    /**
     * 按系统版本通过反射读取Activity或其Window上的状态，出错时返回false
     *
     * @return 读取到的状态
     */
    public static boolean checkActivityFlag(final Activity activity) {
        // Every branch below assigns ret, so this starting value only shows if no branch runs.
        boolean ret = true;
        try {
            int sdkIntVersion = Build.VERSION.SDK_INT;
            // On API 30 and later, the code searches the window's superclass for a method whose
            // name equals a decoded string. It calls that method on the window, then finds a
            // second decoded name on the result's class and calls it, expecting a boolean.
            if (sdkIntVersion >= Build.VERSION_CODES.R) {
                Window window = activity.getWindow();
                Method targetMethod = null;
                Class windowClass;
                Class windowSuperclass;
                // Both getSuperclass calls are null-checked, so a window class with no superclass
                // leaves targetMethod null.
                if ((windowClass = window.getClass()) != null && windowClass.getSuperclass() != null
                        && (windowSuperclass = windowClass.getSuperclass()) != null) {
                    Method[] superclassMethods = windowSuperclass.getDeclaredMethods();
                    if (superclassMethods != null) {
                        for (Method superclassMethod : superclassMethods) {
                            if (superclassMethod != null) {
                                // When several declared methods share the name, the last one in
                                // the array is kept.
                                if (StringDecoder.decode(new byte[]{}, 207).equals(superclassMethod.getName())) {
                                    targetMethod = superclassMethod;
                                }
                            }
                        }
                    }
                }
                // If the method is not found, an error is logged and the result is false.
                if (targetMethod == null) {
                    LogUtil.logError(StringDecrypter.decode(new byte[]{}, 121), StringDecrypter.decode(new byte[]{}, 138));
                    ret = false;
                } else {
                    Object invokeResult = targetMethod.invoke(window);
                    if (invokeResult == null) ret = false;
                    else {
                        Method[] resultMethods = invokeResult.getClass().getDeclaredMethods();
                        if (resultMethods != null) {
                            for (Method resultMethod : resultMethods) {
                                if (resultMethod != null) {
                                    if (StringDecoder.decode(new byte[]{}, 0).equals(resultMethod.getName())) {
                                        // targetMethod is reused to hold the method found on the
                                        // result object.
                                        targetMethod = resultMethod;
                                    }
                                }
                            }

                        }
                        // The unboxing cast throws if the result is not a Boolean; the catch below
                        // turns that into false.
                        ret = (boolean) targetMethod.invoke(invokeResult);
                    }
                }
            } else if (sdkIntVersion >= Build.VERSION_CODES.P) {
                // On API 28 and 29, the method is called through invokeMethod with decoded class
                // and method names. A null result, which also means the call failed, gives false.
                Object invoke = invokeMethod(activity, StringDecrypter.decode(new byte[]{}, 21),
                        StringDecrypter.decode(new byte[]{}, 95));
                if (invoke != null) {
                    ret = (boolean) invoke;
                } else {
                    ret = false;
                }
            } else {
                // Below API 28 an integer is read, and only the value 2 gives true.
                Object invoke = invokeMethod(activity,
                        StringDecrypter.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 125));
                if (invoke != null) {
                    int value = (int) invoke;
                    if (value == 2) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
            }
        } catch (Exception exception) {
            // Exceptions are logged and give false.
            LogUtil.logErrorWithThrowable(StringDecrypter.decode(new byte[]{}, 172),
                    StringDecrypter.decode(new byte[]{}, 183), exception);
            ret = false;
        } catch (Throwable throwable) {
            // Errors and other non-Exception Throwables give false without any log.
            ret = false;
        }

        // Logs the final result on every path before returning.
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 227),
                StringDecrypter.decode(new byte[]{}, 117) + ret);
        return ret;
    }

    /**
     * @return 返回StatusBar的高度
     */
    public static int getStatusBarHeight() {

        // The SDK context may still be null here; it is passed on as is.
        return StatusBarUtils.getStatusBarHeight(AdSdkManager.getInstance().getContext());

    }

    /***
     * @return 底部操作键(软按键)的高度
     */
    public static int getNavigationBarHeight() {

        // Same as getStatusBarHeight: the SDK context is passed on even when null.
        return DensityUtils.getNavigationBarHeight(AdSdkManager.getInstance().getContext());

    }

    /**
     * 反射调用无参方法，失败返回null
     *
     * @param obj
     * @param className
     * @param methodName
     * @return
     */
    private static Object invokeMethod(Object obj, String className, String methodName) {
        // Any exception (class not found, no such method, wrong target type, invocation failure)
        // leaves null. A method that itself returns null can't be told apart from a failure.
        Object rest = null;
        try {
            Class cls = Class.forName(className);
            // getMethod finds only public methods, inherited ones included, taking no parameters.
            Method method = cls.getMethod(methodName);
            if (null != method) {
                // Access checks are turned off before invoking the method on obj, which must be an
                // instance of the looked-up class.
                method.setAccessible(true);
                rest = method.invoke(obj);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return rest;
    }
}
