/*
 * Exposes barcode detection on an image to the document wrapper, using its license info and shared
 * barcode detector.
 */
package io.gallero.sdk_wrapper.document.operations.barcode_detection

import io.gallero.sdk_wrapper.barcode.operations.detection.SBDetectBarcodes
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDBarcodesDetection {

    @JvmStatic
    fun detectOnImage(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // A null result from the license check means no detection runs at all.
        SBDWrapper.getLicenseInfoOrReject(resultDelegate)?.let {
            SBDetectBarcodes.detectOnImage(it, argsAsJson, SBDWrapper.barcodeDetector, resultDelegate)
        }
    }
}
