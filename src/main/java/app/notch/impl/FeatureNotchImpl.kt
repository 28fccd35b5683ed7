/*
 * Reports a notch when the package manager lists a system feature whose name is decoded at
 * runtime.
 */
package app.notch.impl

import android.content.Context
import app.crypto.StringDecoder

class FeatureNotchImpl : NotchImpl() {
    override fun isNotchDevice(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringDecoder.decode(byteArrayOf(), 2))
    }
}
