/*
 * Decides whether the app counts as debuggable by running one shell command and comparing its
 * output with a decoded string. If they don't match, it falls back to the FLAG_DEBUGGABLE bit of
 * the app's ApplicationInfo.
 */
package app.check

import android.content.Context
import android.content.pm.ApplicationInfo
import app.crypto.StringDecoder
import app.crypto.StringDecrypter

object RootChecker {

    fun isDebuggable(context: Context): Boolean {
        return isAppDebuggable(context)
    }

    fun isAppDebuggable(context: Context): Boolean {
        val output = execShell(StringDecrypter.decryptString(byteArrayOf(), 102))

        return when {
            // A failed command gives false at once, without checking the flag.
            output == null -> false
            output == StringDecoder.decode(byteArrayOf(), 116) -> true
            // Fall back to the app's debuggable flag
            else -> ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .also { log(StringDecrypter.decryptString(byteArrayOf(), 159) + it) }
        }
    }

    fun execShell(command: String): String? {
        return try {
            // Any Exception, including the ShellException raised for stderr output, becomes null
            // here.
            ShellExecutor.executeCommand(command)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
