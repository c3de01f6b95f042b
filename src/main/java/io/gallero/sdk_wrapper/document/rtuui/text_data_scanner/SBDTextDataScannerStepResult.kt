/*
 * Text and confidence of the first scanned step, serialized by Gson under these field names.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import androidx.annotation.Keep

@Keep
@Suppress("unused")
data class SBDTextDataScannerStepResult(val text: String, val confidence: Double)
