/*
 * Subplugin of the v2 barcode scanner screen: startBarcodeScannerV2 opens it (through SBRtuUi) and
 * answers with its result; while it runs, each barcode is sent to Dart as mapBarcodeItem on the
 * barcode_data_mapper_v2 channel and Dart's answer becomes the item's mapped data.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem
import io.gallero.sdk_wrapper.barcode.extensions.uuid
import io.gallero.sdk_wrapper.barcode.rtuui.SBRtuUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class BarcodeLogicPlugin(
    private val activity: Activity,
    private val mapperChannel: MethodChannel?,
    subpluginManager: ISdkSubpluginManager
) : ISdkSubplugin {

    override suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        if (call.method != "startBarcodeScannerV2") return false
        withContext(Dispatchers.Main) {
            SBRtuUi.startBarcodeScanner(
                activity,
                GalleroSDK(activity).licenseInfo,
                JSONObject(call.arguments as Map<*, *>),
                GalleroSDKPluginResultDelegate(result),
                BarcodeScannerActivity.ResultContract()
            ) { item -> mapBarcodeItem(item) }
        }
        return true
    }

    private fun mapBarcodeItem(item: JSONObject) {
        // The key the scanner keeps the pending mapping under (text with extension and format).
        val uuid = BarcodeItem(item).uuid()
        mapperChannel?.invokeMethod("mapBarcodeItem", item.toString(), object : MethodChannel.Result {
            override fun success(result: Any?) = SBRtuUi.onBarcodeItemMapper(uuid, (result as? String)?.let { JSONObject(it) })
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = SBRtuUi.onBarcodeItemMapper(uuid)
            override fun notImplemented() = SBRtuUi.onBarcodeItemMapper(uuid)
        })
    }
}
