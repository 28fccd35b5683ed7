/*
 * Combines several root checks: a scan of one directory for a name fragment, two shell commands
 * where any output counts as a hit, and a lookup of candidate paths on disk. Each check logs what
 * it found through this object's own log, which uses a different tag from the top-level function.
 */
package app.check

import app.crypto.StringDecoder
import app.crypto.StringDecrypter
import app.util2.Logger
import java.io.File
import java.io.IOException

object RootFileChecker {

    fun getSuPaths(): List<String> = arrayListOf()

    @Throws(IOException::class, ShellExecutor.ShellException::class)
    fun hasRootMarkers() = hasRootMarkerInDir() or hasSuInPath()

    @Throws(IOException::class, ShellExecutor.ShellException::class)
    fun hasSuInPath(): Boolean {
        val result = ShellExecutor.executeCommand(StringDecoder.decode(byteArrayOf(), 116))
        log(StringDecrypter.decryptString(byteArrayOf(), 254) + result)
        return result.isNotEmpty()
    }

    /**
     * Logs and counts the first path in getSuPaths that exists, so an empty list gives false.
     */
    fun hasSuFile() = getSuPaths().firstNotNullOfOrNull { it.takeIf { File(it).exists() } }
        .also { it?.let { log(StringDecrypter.decryptString(byteArrayOf(), 39) + it) } } != null

    @Throws(IOException::class, ShellExecutor.ShellException::class)
    fun hasSuCommand(): Boolean {
        val output = ShellExecutor.executeCommand(StringDecrypter.decryptString(byteArrayOf(), 249))
        log(StringDecrypter.decryptString(byteArrayOf(), 240) + output)
        return output.isNotEmpty()
    }

    fun hasRootMarkerInDir(): Boolean {
        val dir = File(StringDecrypter.decryptString(byteArrayOf(), 64))
        if(dir.exists() and dir.isDirectory) {
            val files = dir.listFiles()
            // listFiles returns null when the directory can't be read, and orEmpty turns that case
            // into a plain false.
            for (file in files.orEmpty()) {
                if(file.name.contains(StringDecoder.decode(byteArrayOf(), 124))) {
                    log(StringDecoder.decode(byteArrayOf(), 106) + file.path)
                    return true
                }
            }
        }
        return false
    }

    @Throws(IOException::class, ShellExecutor.ShellException::class)
    fun isRooted() = hasRootMarkers() or hasSuFile() or hasSuCommand()

    fun log(message: String) = Logger.logDebugMessage(StringDecrypter.decryptString(byteArrayOf(), 133), message)
}
