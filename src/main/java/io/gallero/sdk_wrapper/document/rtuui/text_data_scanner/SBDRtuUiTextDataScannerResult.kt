/*
 * Outer JSON shape of a text data scan, serialized by Gson with the step nested under result.
 */
package io.gallero.sdk_wrapper.document.rtuui.text_data_scanner

import androidx.annotation.Keep

@Keep
@Suppress("unused")
data class SBDRtuUiTextDataScannerResult(val result: SBDTextDataScannerStepResult)
