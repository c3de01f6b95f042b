/*
 * Distinct request codes that tell apart the scanner screens' results.
 */
package io.gallero.sdk_wrapper.barcode.rtuui

object SBRtuUiRequestCodes {
    const val LEGACY_BARCODE_SCANNER = 280300

    const val LEGACY_BATCH_BARCODE_SCANNER = 280301

    const val BARCODE_SCANNER = 280302
}
