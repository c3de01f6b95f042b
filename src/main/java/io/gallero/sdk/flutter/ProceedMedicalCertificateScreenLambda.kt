/*
 * Turns a Flutter call into a medical certificate recognizer configuration, runs the recognizer
 * activity, awaits its result and replies through one of the helper lambdas, each reply made on
 * the main dispatcher except the cancel branch.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When flutter requests MedicalCertificate recognition screen to start with configuration
 */
internal class ProceedMedicalCertificateScreenLambda(
    private val call: MethodCall,
    private val activity: Activity,
    private val methodResult: MethodChannel.Result,
    private val plugin: GalleroSdkUiPlugin
) {

    /**
     * Parsing and result extraction run on the caller's dispatcher; only the launch and the
     * replies switch to Main.
     */
    suspend operator fun invoke() {
        val configuration: MedicalCertificateRecognizerConfiguration
        try {
            configuration = call.readMedicalCertificateScannerConfiguration()
        } catch (e: Throwable) {
            // Any Throwable from parsing becomes a configuration error reply, and the return stops
            // before an activity is started.
            withContext(Dispatchers.Main) {
                MedicalCertificateConfigurationErrorLambda(
                    methodResult,
                    e
                )()
            }
            return
        }

        val intent = MedicalCertificateRecognizerActivity.Companion.newIntent(
            activity,
            configuration
        )
        when (val result = withContext(Dispatchers.Main) {
            MedicalCertificateActivityResultLambda(
                plugin,
                activity,
                intent
            )()
        }) {
            // A null ActivityResult means no result was obtained, and it is answered with
            // notImplemented.
            null ->
                withContext(Dispatchers.Main) {
                    MedicalCertificateNotImplementedLambda(methodResult)()
                }
            else -> if (result.resultCode == Activity.RESULT_OK) {
                // The wrapper comes from the rtuResult extra and may be null if the data or the
                // extra is absent.
                val resultWrapper: ResultWrapper? =
                    result.data?.getParcelableExtra("rtuResult")
                val resultJson =
                    extractMedicalCertificateRecognizerResultFromResultWrappers(
                        resultWrapper,
                        plugin.galleroSDK,
                        GalleroSdkUiPlugin.gson
                    )
                withContext(Dispatchers.Main) {
                    MedicalCertificateResultLambda(
                        methodResult,
                        resultJson
                    )()
                }
            } else {
                // Any other result code, such as a cancel, goes to the plugin's cancel reply.
                plugin.dispatchCanceled(methodResult)
            }
        }
    }
}
