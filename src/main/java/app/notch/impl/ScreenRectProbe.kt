package app.notch.impl

import android.content.Context

// Probes the vendor's screen-feature class for the notch flag; the inset comes from the status bar height
class ScreenRectProbe : NotchImpl() {
    override fun isNotchDevice(context: Context): Boolean {
        val feature = context.classLoader.loadClass("android.util.FtFeature")
        return feature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType).invoke(feature, NOTCH_FEATURE) as Boolean
    }

    private companion object {
        const val NOTCH_FEATURE = 0x20
    }
}
