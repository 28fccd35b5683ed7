/*
 * Default notch strategy: it reports no notch, and turns a dimension resource looked up by decoded
 * names into a Rect placed by display rotation. Subclasses override isNotchDevice and may override
 * getResourceInsets, reusing getRotationInsets to place the size on the right side.
 */
package app.notch.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.crypto.StringDecoder
import app.crypto.StringDecrypter
import java.lang.reflect.InvocationTargetException

open class NotchImpl {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun isNotchDevice(context: Context): Boolean = false

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getResourceInsets(context: Context): Rect {

        // getIdentifier returns 0 when no resource matches, so the size falls back to 0 and every
        // side of the returned Rect is empty.
        val identifier =
            context.resources.getIdentifier(StringDecrypter.decryptString(byteArrayOf(), 197), StringDecrypter.decryptString(byteArrayOf(), 177),
              StringDecoder.decode(byteArrayOf(), 60)
            )

        val identifier4 = if (identifier > 0) {
            context.resources.getDimensionPixelOffset(identifier)
        } else {
            0
        }

        return getRotationInsets(context, identifier4)

    }


    // Places the inset on the side where the notch sits for the current display rotation
    fun getRotationInsets(context: Context, insetSize: Int): Rect {

        // A missing window service throws here instead of returning a Rect, and the service is
        // cast to WindowManager without a check.
        val systemService = context.getSystemService(StringDecrypter.decryptString(byteArrayOf(), 255)) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 150))


        // Example: insetSize 80 at ROTATION_90 gives Rect(80, 0, 0, 0), while ROTATION_180 and any
        // unlisted value give an all-zero Rect.
        when ((systemService as WindowManager).defaultDisplay.rotation) {
            Surface.ROTATION_0 -> return Rect(0, insetSize, 0, 0)
            Surface.ROTATION_90 -> return Rect(insetSize, 0, 0, 0)
            Surface.ROTATION_180 -> return Rect(0, 0, 0, 0)
            Surface.ROTATION_270 -> return Rect(0, 0, insetSize, 0)
        }
        return Rect(0, 0, 0, 0)
    }

}
