/*
 * Detects a notch by comparing a system property, read by reflection, with a decoded value, and
 * sizes it from a dimension resource. When that resource is missing or zero, getResourceInsets
 * falls back to the base class lookup. Both paths place the size by rotation through
 * getRotationInsets.
 */
package app.notch.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.crypto.StringDecoder
import app.crypto.StringDecrypter

class SystemPropertyNotchImpl : NotchImpl() {

    /**
     * Any reflection failure makes getSystemProperty return its second argument, so that default
     * is then what gets compared with the expected value.
     */
    override fun isNotchDevice(context: Context): Boolean {
        return getSystemProperty(
            StringDecrypter.decryptString(byteArrayOf(), 2),
            StringDecrypter.decryptString(byteArrayOf(), 139)
        ) == StringDecoder.decode(byteArrayOf(), 26)
    }

    override fun getResourceInsets(context: Context): Rect {
        val identifier =
            context.resources.getIdentifier(StringDecrypter.decryptString(byteArrayOf(), 196), StringDecoder.decode(byteArrayOf(), 237), StringDecoder.decode(byteArrayOf(), 5))
        var dimensionPixelSize = 0
        if (identifier > 0) {
            dimensionPixelSize = context.resources.getDimensionPixelSize(identifier)
        }

        // getDimensionPixelSize gives at least one pixel for a nonzero value, so 0 here means the
        // resource is absent or zero, and the base class resource is tried instead.
        if (dimensionPixelSize == 0) {
            return super.getResourceInsets(context)
        }

        return getRotationInsets(context, dimensionPixelSize)
    }

    /**
     * Set once when the instance is built; getSystemProperty loads this class name by reflection
     * on every call.
     */
    @JvmField
    val systemPropertyClassName: String = StringDecrypter.decryptString(byteArrayOf(), 100)

    // Reads a system property through reflection, falling back to defaultValue on any failure
    @SuppressLint("PrivateApi")
    fun getSystemProperty(key: String, defaultValue: String): String {
        // If the class cannot be loaded, defaultValue is returned at once. An Exception is logged
        // first, while any other Throwable is swallowed without output.
        val clazz: Class<*> = try {
            Class.forName(systemPropertyClassName)
        } catch (e: Exception) {
            e.printStackTrace()
            return defaultValue
        } catch (e: Throwable) {
            return defaultValue
        }
        val methodName = StringDecrypter.decryptString(byteArrayOf(), 183)
        return try {
            val invoke =
                clazz.getMethod(methodName, String::class.java, String::class.java).invoke(clazz, key, defaultValue)
            // A null result is turned into a NullPointerException, which the catch below converts
            // to defaultValue, so callers never receive null.
            invoke as String? ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 21))
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        } catch (e: Throwable) {
            defaultValue
        }
    }

}
