/*
 * Runs the license plate scanner for a Flutter method call and answers the channel once it
 * finishes. It parses the call's configuration, starts the scanner activity on the main thread and
 * suspends until that activity returns. It then sends exactly one reply to the Dart side: the scan
 * result as JSON, a cancellation, an empty result or an error.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GalleroSdkUiPlugin.runLicensePlateScreen(
    call: MethodCall,
    activity: Activity,
    methodResult: MethodChannel.Result,
) {
    val licenseplateScanningConfiguration = try {
        readLicensePlateScannerConfiguration(call)
    } catch (e: Throwable) {
        // Report the configuration parse error on the main thread and stop
        withContext(Dispatchers.Main) {
            methodResult.error("ParseConfigException", e.message.toString(), null)
            LoggerProvider.getLogger().logException(e)
        }
        return
    }
    val intent: Intent =
        LicensePlateScannerActivity.newIntent(activity, licenseplateScanningConfiguration)
    // Launching and awaiting the activity happen on the main thread, and this coroutine resumes
    // only when a result or null comes back.
    val result = withContext(Dispatchers.Main) { launchIntent(activity, intent).await() }
    if (result == null) {
        // A null result is answered as notImplemented; like every reply here, it is sent on the
        // main thread.
        withContext(Dispatchers.Main) { methodResult.notImplemented() }
    } else if (result.resultCode != Activity.RESULT_OK) {
        // Any result code other than RESULT_OK, such as RESULT_CANCELED from a back press, counts
        // as a cancellation.
        dispatchCanceled(methodResult)
    } else {
        val data: Intent? = result.data
        // The result is read from the "rtuResult" extra; if the Intent or the extra is missing, it
        // falls through to the empty-result reply.
        val licensePlateResult =
            data?.getParcelableExtra<LicensePlateScannerResult>("rtuResult")
        if (licensePlateResult != null) {
            // Gson turns the parcelable result into a JSON tree, which is sent to Dart as a
            // string.
            val licensePlateResultJsonObject =
                GalleroSdkUiPlugin.gson.toJsonTree(licensePlateResult) as JsonObject
            withContext(Dispatchers.Main) {
                methodResult.success(licensePlateResultJsonObject.toString())
            }
        } else {
            returnEmptyResult(methodResult)
        }
    }
}
