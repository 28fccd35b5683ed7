/*
 * Runs an external process and returns its standard output as text, treating any standard error
 * output as failure. A daemon thread drains stdout while the caller drains stderr. On success, the
 * result is returned only after both streams reach their end. The exit code is never read.
 */
package app.check

import app.crypto.StringDecoder
import app.crypto.StringDecrypter
import app.util2.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.concurrent.thread
import kotlin.io.readText

object ShellExecutor {

    @Throws(IOException::class, ShellException::class)
    fun execute(commands: Array<String>): String {
        val process = Runtime.getRuntime().exec(commands)

        // Read the input stream on its own thread, so that neither pipe fills while the other is read
        val reader = BufferedReader(
            InputStreamReader(process.inputStream, Charsets.UTF_8),
            DEFAULT_BUFFER_SIZE
        )
        var output = ""
        // Both vars are set by the reader thread and read only after join, which makes the writes
        // visible here.
        var outputError: IOException? = null
        val outputReader = thread(isDaemon = true) {
            try {
                output = reader.readText()
            } catch (e: IOException) {
                outputError = e
            }
        }

        // Read the error stream
        val errorReader = BufferedReader(
            InputStreamReader(process.errorStream, Charsets.UTF_8),
            DEFAULT_BUFFER_SIZE
        )
        val errorOutput = errorReader.readText()

        // Logged on every call, even when stderr is empty.
        Logger.logErrorMessage(StringDecrypter.decryptString(byteArrayOf(), 150), StringDecrypter.decryptString(byteArrayOf(), 62) + errorOutput)

        if (errorOutput.isNotEmpty()) {
            throw ShellException(errorOutput)
        }

        outputReader.join()
        outputError?.let { throw it }

        Logger.logDebugMessage(StringDecrypter.decryptString(byteArrayOf(), 116), StringDecoder.decode(byteArrayOf(), 142) + output)

        return output
    }

    @Throws(IOException::class, ShellException::class)
    fun executeCommand(command: String): String {
        // Splits on single spaces with no quoting, so "ls -l /x" becomes [ls, -l, /x], and two
        // adjacent spaces yield an empty argument.
        return execute(command.split(" ").toTypedArray())
    }

    class ShellException(message: String) : Exception(message)
}
