package app.launch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.device.DeviceInfoHelper;
import com.permission.PermissionActivity;
import com.evtelin.EventTracker;
import com.auth.dialog.AuthDialogActivity;
import com.config.ConfigStore;
import com.guide.GuideActivity;
import com.yx.kzhcr.vivo.R;

import java.util.HashMap;
import java.util.Map;

import app.analytics.core2.SdkManager;
import app.config2.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.dialog.AgreementDialog;
import app.util2.DensityUtils;
import app.util.ConfigUtils;
import app.util2.Logger;
import app.util2.PrefsStore;

/**
 *
 * 启动流程控制类。
 */
public class StartupDialogManager {

    public static StartupDialogManager INSTANCE = new StartupDialogManager();

    public static String sharedPrefKey = StringDecrypter.decryptString(new byte[]{}, 105);

    static {
        StringDecoder.decodeString(new byte[]{}, 248);
    }

    public StartupDialogManager() {
    }

    public static StartupDialogManager getInstance() {
        return INSTANCE;
    }

    public static int getRetryTimeout(StartupDialogManager manager) {
        return manager.parseTimeout();
    }

    public static boolean setRetryScheduled(StartupDialogManager manager, boolean retryScheduled) {
        manager.retryScheduled = retryScheduled;
        return retryScheduled;
    }

    public static boolean isRetryScheduled(StartupDialogManager manager) {
        return manager.retryScheduled;
    }

    public boolean launched = false;
    public Map<String, Integer> widthCache = new HashMap<>();
    public boolean retryScheduled;
    public AgreementDialog dialog;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showCenteredDialog() {
        Activity context = SdkManager.getInstance().getLastActivity();
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            dialog = new AgreementDialog(context, R.style.ge_);
            this.dialog.show();
            EventTracker.trackEvent(StringDecrypter.decryptString(new byte[]{}, 171));

            WindowManager.LayoutParams params = updateLayoutParams();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     *
     * 检查并显示合适的对话框。
     *
     * @param general 是否为通用流程
     */
    public void checkAndShow(boolean general) {
        String allowedState = ConfigStore.fetchConfig(StringDecoder.decodeString(new byte[]{}, 165));
        boolean restrictedNetwork = ConfigUtils.isProxySet();
        boolean isAllowed = !TextUtils.isEmpty(allowedState) && allowedState.equals(StringDecoder.decodeString(new byte[]{}, 97));
        Logger.logDebug( StringDecrypter.decryptString(new byte[]{}, 30), StringDecrypter.decryptString(new byte[]{}, 181) + restrictedNetwork + StringDecoder.decodeString(new byte[]{}, 102) + isAllowed + StringDecrypter.decryptString(new byte[]{}, 199) + general);

        if (!restrictedNetwork && isAllowed) {
            if (general) {
                routeToActivity();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    showCenteredDialog();
                }
            }
        }
    }

    /**
     *
     * 调度检查流程，避免重复执行。
     *
     * @param general 是否为通用流程
     */
    public void scheduleCheck(boolean general) {
        Logger.logDebugMessage( StringDecrypter.decryptString(new byte[]{}, 52), StringDecrypter.decryptString(new byte[]{}, 213));

        boolean alreadyChecked = PrefsStore.getBoolean( StringDecoder.decodeString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 155), false);
        Logger.logDebug( StringDecoder.decodeString(new byte[]{}, 31), StringDecoder.decodeString(new byte[]{}, 108) + alreadyChecked);
        if (alreadyChecked) {
            return;
        }
        SdkManager.getInstance().addListener(new StartupCheckCallback(this, general));
    }

    /**
     *
     * 更新布局。
     */
    public WindowManager.LayoutParams updateLayoutParams() {
        if (this.dialog == null) {
            return null;
        }
        WindowManager.LayoutParams params = applyDialogWidth(this.dialog, 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().setAttributes(params);
        return params;
    }

    /**
     * 更新对话框布局参数，设置宽度。
     *
     * @param dialog 对话框
     * @param widthRatio 宽度比例
     * @return 布局参数
     */
    public final WindowManager.LayoutParams applyDialogWidth(Dialog dialog, float widthRatio) {
        if (dialog != null && dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window == null) {
                return null;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = computeDialogWidth(dialog.getClass().getName(), widthRatio);
            window.setAttributes(params);
            return params;
        }
        return dialog != null ? dialog.getWindow().getAttributes() : null;
    }

    /**
     * 计算对话框宽度，并按键名缓存最小宽度。
     *
     * @param key 对话框键名
     * @param widthRatio 宽度比例
     * @return 计算后的宽度
     */
    public final int computeDialogWidth(String key, float widthRatio) {
        Activity context = SdkManager.getInstance().getLastActivity();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int baseWidth = screenHeight > screenWidth ? screenWidth : screenHeight;
        int dialogWidth = (int) (baseWidth * widthRatio);
        int maxWidth = DensityUtils.dpToPx(context, 750.0f);
        if (dialogWidth > maxWidth) {
            dialogWidth = (int) (maxWidth * widthRatio);
        }

        Integer cachedWidth = widthCache.get(key);
        if (cachedWidth == null || cachedWidth.intValue() == 0) {
            widthCache.put(key, dialogWidth);
            return dialogWidth;
        }
        dialogWidth = Math.min(cachedWidth.intValue(), dialogWidth);
        widthCache.put(key, dialogWidth);
        return dialogWidth;
    }

    /**
     *
     * 根据品牌和配置路由到对应的 Activity。
     */
    public void routeToActivity() {
        String brand = DeviceInfoHelper.getBrand().toLowerCase();
        Activity activity = SdkManager.getInstance().getLastActivity();
        Logger.logDebugMessage( StringDecoder.decodeString(new byte[]{}, 245), StringDecoder.decodeString(new byte[]{}, 75) + brand + StringDecrypter.decryptString(new byte[]{}, 248) + (activity != null ? activity : "null") + StringDecrypter.decryptString(new byte[]{}, 236) + this.launched);

        if (!TextUtils.isEmpty(brand) && activity != null && !this.launched) {
            this.launched = true;
            boolean vpnUp = ConfigUtils.isVpnUp();
            Logger.logDebugMessage( StringDecoder.decodeString(new byte[]{}, 164), StringDecrypter.decryptString(new byte[]{}, 77) + vpnUp);
            // Match the brand by hash code first, then confirm with equals.
            int index;
            switch (brand.hashCode()) {
                case -1320380160:
                    index = brand.equals(StringDecoder.decodeString(new byte[]{}, 97)) ? 5 : -1;
                    break;
                case -1206476313:
                    index = brand.equals(StringDecoder.decodeString(new byte[]{}, 100)) ? 1 : -1;
                    break;
                case -934971466:
                    index = brand.equals(StringDecrypter.decryptString(new byte[]{}, 199)) ? 6 : -1;
                    break;
                case -759499589:
                    index = brand.equals(StringDecrypter.decryptString(new byte[]{}, 117)) ? 7 : -1;
                    break;
                case 3484:
                    index = brand.equals(StringDecoder.decodeString(new byte[]{}, 222)) ? 9 : -1;
                    break;
                case 3387436:
                    index = brand.equals(StringDecoder.decodeString(new byte[]{}, 113)) ? 3 : -1;
                    break;
                case 3418016:
                    index = brand.equals(StringDecrypter.decryptString(new byte[]{}, 116)) ? 4 : -1;
                    break;
                case 3620012:
                    index = brand.equals(StringDecoder.decodeString(new byte[]{}, 40)) ? 0 : -1;
                    break;
                case 99462250:
                    index = brand.equals(StringDecoder.decodeString(new byte[]{}, 15)) ? 2 : -1;
                    break;
                case 108389869:
                    index = brand.equals(StringDecoder.decodeString(new byte[]{}, 156)) ? 8 : -1;
                    break;
                default:
                    index = -1;
                    break;
            }
            switch (index) {
                case 0:
                    if (vpnUp) {
                        return;
                    }
                    EventTracker.trackEvent(StringDecoder.decodeString(new byte[]{}, 247));
                    activity.startActivity(new Intent(activity, GuideActivity.class));
                    break;
                case 1:
                case 2:
                case 3:
                    if (vpnUp) {
                        return;
                    }
                    EventTracker.trackEvent(StringDecoder.decodeString(new byte[]{}, 248));
                    activity.startActivity(new Intent(activity, PermissionActivity.class));
                    break;
                case 4:
                case 5:
                case 6:
                    startPolling();
                    break;
                case 7:
                case 8:
                case 9:
                    if (vpnUp) {
                        return;
                    }
                    EventTracker.trackEvent(StringDecrypter.decryptString(new byte[]{}, 124));
                    activity.startActivity(new Intent(activity, AuthDialogActivity.class));
                    break;
                default:
                    break;
            }
            PrefsStore.putBoolean(StringDecoder.decodeString(new byte[]{}, 50), StringDecoder.decodeString(new byte[]{}, 155), true);
        }
    }

    /**
     *
     * 启动轮询逻辑，检查状态并执行相应操作。
     */
    public final void startPolling() {
        Activity activity = SdkManager.getInstance().getLastActivity();
        if (activity == null) {
            return;
        }
        new Thread(new PollingRunnable(this, activity)).start();
    }

    /**
     *
     * 解析超时值，默认20000
     */
    public final int parseTimeout() {
        String timeoutStr = SplashConfig.getInstance().getMappedValue(StringDecoder.decodeString(new byte[]{}, 186));
        if (!TextUtils.isEmpty(timeoutStr)) {
            try {
                return Integer.parseInt(timeoutStr);
            } catch (Exception e) {
                // falls back to the default below
            }
        }
        return 20000;
    }
}
