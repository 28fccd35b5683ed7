package app.notch.impl

import android.content.Context
import android.graphics.Rect

// Asks the vendor's notch utility class whether the screen has a notch and how tall it is
class VendorNotchImpl : NotchImpl() {
    private val utilClass = "com.huawei.android.util.HwNotchSizeUtil"

    override fun isNotchDevice(context: Context): Boolean {
        val util = context.classLoader.loadClass(utilClass)
        return util.getMethod("hasNotchInScreen").invoke(util) as Boolean
    }

    override fun getResourceInsets(context: Context): Rect {
        val util = context.classLoader.loadClass(utilClass)
        val size = util.getMethod("getNotchSize").invoke(util) as IntArray
        return getRotationInsets(context, size[1])
    }
}
