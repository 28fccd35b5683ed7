/*
 * Top-level logger with its own decrypted tag, used by RootChecker.
 */
package app.check

import app.crypto.StringDecrypter
import app.util2.Logger

fun log(message: String) = Logger.logDebugMessage(StringDecrypter.decryptString(byteArrayOf(), 29), message)
