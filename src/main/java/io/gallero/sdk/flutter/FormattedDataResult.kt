/*
 * Turns a Flutter method-channel reply into the resumption of a coroutine that is waiting for a
 * barcode's formatted title and subtitle. Each callback resumes the continuation once. Errors and
 * unimplemented handlers resume it with an IllegalStateException. On success, BarcodeFormattedData
 * is built from the returned map, falling back to the barcode's format name and text.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.barcode.entity.BarcodeFormattedData
import io.gallero.sdk.barcode.entity.BarcodeItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FormattedDataResult(
    private val barcodeItem: BarcodeItem,
    private val continuation: Continuation<BarcodeFormattedData>
) : MethodChannel.Result {
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        continuation.resumeWithException(IllegalStateException(errorMessage))
    }

    override fun notImplemented() {
        continuation.resumeWithException(IllegalStateException("Not yet implemented"))
    }

    override fun success(result: Any?) {
        val dataMap = result as HashMap<String, Any>
        val title = (dataMap["title"] as? String ?: barcodeItem.barcodeFormat.name)
        // If the map has no subtitle and the item text is also null, the subtitle falls back to an
        // empty string.
        val subtitle = (dataMap["subtitle"] as? String ?: barcodeItem.text) ?: ""
        continuation.resume(
            BarcodeFormattedData(
                title,
                subtitle
            )
        )
    }
}
