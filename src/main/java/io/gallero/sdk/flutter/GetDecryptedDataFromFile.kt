/*
 * Reads the file named by the call's "fileUri" argument through the plugin's file I/O processor
 * and replies on the main thread with its contents, or with an error when the URI is empty, the
 * file is absent or anything throws.
 */
package io.gallero.sdk.flutter

import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.getDecryptedDataFromFile(call: MethodCall, plugin: SharedLogicPlugin, methodResult: MethodChannel.Result) {
    try {
        val fileUriString = call.argument<String>("fileUri")
        if (fileUriString.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                reportNullFileUri(methodResult)
            }
            return
        }
        val path = Uri.parse(fileUriString).path!!
        val file = File(path)
        if (!file.exists()) {
            withContext(Dispatchers.Main) {
                reportFileNotFound(methodResult)
            }
            return
        }
        val fileIOProcessor = plugin.getFileIOProcessor.invoke()
        val base64EncodedString = fileIOProcessor.read(file)
        withContext(Dispatchers.Main) {
            reportDecryptedData(methodResult, base64EncodedString)
        }
    } catch (error: Throwable) {
        // Any failure, including one from the processor's read, still answers the caller.
        withContext(Dispatchers.Main) {
            reportDecryptionError(methodResult, error)
        }
    }
}
