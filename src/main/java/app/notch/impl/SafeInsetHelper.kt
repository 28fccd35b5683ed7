/*
 * Computes the part of an Activity's window that stays clear of a notch. Above API 28 it reads the
 * window's DisplayCutout. On API 26 to 28 it picks a brand-specific NotchImpl through selectImpl,
 * asks it whether a notch exists and then for its insets. Below 26 it assumes there is no notch.
 * getSafeInsets then shrinks the window's visible display frame by whichever insets were found.
 */
package app.notch.impl

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.crypto.StringDecoder
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object SafeInsetHelper {

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasNotch(activity: Activity): Boolean {
        // The check is strictly greater than 28, so API 28 itself takes the brand-based path
        // rather than DisplayCutout.
        if (Build.VERSION.SDK_INT > 28) {
            return getDisplayCutout(activity) != null
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return selectImpl().isNotchDevice(activity)
        }
        return false
    }

    /**
     * 获取刘海框宽高（可见区域除去凹口的Rect）
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeInsets(activity: Activity): Rect {
        val visibleFrame = getVisibleFrame(activity)
        // The branches mirror hasNotch, so a given API level uses the same source for both the
        // notch check and the insets.
        val tempInsets = if (Build.VERSION.SDK_INT > 28) {
            getCutoutInsets(activity)
        } else if (Build.VERSION.SDK_INT >= 26) {
            getInsetsApi26(activity)
        } else {
            Rect(0, 0, 0, 0)
        }

        // Example: a visible frame of (0, 0, 1080, 2340) with a top inset of 80 becomes (0, 80,
        // 1080, 2340). Left and top move inward by adding, right and bottom by subtracting.
        visibleFrame.left += tempInsets.left
        visibleFrame.top += tempInsets.top
        visibleFrame.right -= tempInsets.right
        visibleFrame.bottom -= tempInsets.bottom
        return visibleFrame
    }

    /**
     * 获取可见区域
     */
    fun getVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getInsetsApi26(activity: Activity): Rect {
        // Insets are read only after isNotchDevice agrees; otherwise an empty Rect leaves the
        // visible frame unchanged.
        val notchImpl = selectImpl()
        return if (notchImpl.isNotchDevice(activity)) {
            notchImpl.getResourceInsets(activity)
        } else {
            Rect()
        }
    }

    // Picks the notch implementation matching the device brand
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun selectImpl(): NotchImpl {
        // Locale.ROOT keeps the upper-casing independent of the device language, so matching
        // against the decoded names stays stable. Unmatched brands get the base NotchImpl, which
        // reports no notch.
        val upperCase = getBrand().uppercase(Locale.ROOT)

        return when (upperCase) {
            StringDecoder.decode(byteArrayOf(), 219) -> VendorNotchImpl()
            StringDecoder.decode(byteArrayOf(), 78) -> ScreenRectProbe()
            StringDecoder.decode(byteArrayOf(), 199) -> FeatureNotchImpl()
            StringDecoder.decode(byteArrayOf(), 184) -> SystemPropertyNotchImpl()
            else -> NotchImpl()
        }
    }

    fun getBrand(): String = Build.BRAND

    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect {
        val displayCutout = getDisplayCutout(activity)

        return if (displayCutout == null) {
            Rect()
        } else Rect(
            displayCutout.safeInsetLeft,
            displayCutout.safeInsetTop,
            displayCutout.safeInsetRight,
            displayCutout.safeInsetBottom
        )

    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        // rootWindowInsets is null while the decor view is not attached, so an early call yields
        // null. hasNotch treats that as no notch and getCutoutInsets as an empty Rect.
        return activity.window.decorView.rootWindowInsets?.displayCutout
    }
}
