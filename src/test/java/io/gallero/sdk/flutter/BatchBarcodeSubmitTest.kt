package io.gallero.sdk.flutter

import android.view.View
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.barcode.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Behind the licence gate: the barcodes the camera read reach the batch list, Dart's getFormattedData titles them,
 * and Submit returns them to Dart as startBatchBarcodeScanner's result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BatchBarcodeSubmitTest : BatchBarcodeHost() {

    @Test
    fun scannedBarcodesAreTitledByDartAndSubmitted() {
        val reply = Reply()
        val (started, activity) = openBatchScreen(reply)
        // What the barcode frame handler hands the camera view model once a licensed frame has barcodes.
        val items = listOf(BarcodeItem("4006381333931", barcodeFormat = BarcodeFormat.EAN_13), BarcodeItem("HELLO", barcodeFormat = BarcodeFormat.QR_CODE))
        activity.cameraViewModel.barcodeScanned(FrameHandlerResult.Success(BarcodeScanningResult(items)))
        waitFor { activity.batchBarcodeListViewModel.barcodes.value.all { it.formattedData != null } }
        assertEquals(listOf("Item 4006381333931", "Item HELLO"), activity.batchBarcodeListViewModel.barcodes.value.map { it.formattedData?.title })
        activity.findViewById<View>(R.id.batch_barcode_submit_button)!!.performClick()
        idle()
        returnToDart(started, activity, reply)
        assertTrue("no reply", reply.done)
        val json = JSONObject(reply.value as String)
        val barcodes = json.getJSONArray("barcodeItems")
        assertEquals(2, barcodes.length())
        assertEquals("HELLO", barcodes.getJSONObject(1).getString("text"))
    }
}
