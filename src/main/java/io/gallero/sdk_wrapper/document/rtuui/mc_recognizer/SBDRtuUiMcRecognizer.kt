/*
 * Launches the medical-certificate recognizer screen through the shared RTU UI base and reports
 * its result as JSON. On an OK return, the native result is fetched by id from the SDK's result
 * repository, wrapped, serialized with the wrapper's Gson and sent to the delegate on the main
 * thread. An OK return with no payload goes to the failure handler, and any other return goes to
 * the cancel handler.
 */
package io.gallero.sdk_wrapper.document.rtuui.mc_recognizer

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.document.results.medical_cert.SBDMedicalCertRecognizerResult
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject
import java.io.IOException

class SBDRtuUiMcRecognizer(wrapperConfiguration: JSONObject, resultDelegate: SBResultDelegate) : SBRtuUiBase<MedicalCertificateRecognizerConfiguration, MedicalCertificateRecognizerActivity.Result>(wrapperConfiguration, resultDelegate,MedicalCertificateRecognizerActivity.ResultContract(),280409,"MedicalCertificateRecognizer") {

    open fun onInitialized() {
    }

    /**
     * Parsed during construction, before the init block runs its logging and hook.
     */
    override val configuration: MedicalCertificateRecognizerConfiguration =
        MedicalCertificateRecognizerConfiguration.fromJson(wrapperConfiguration.toString())


    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Medical Certificate Recognizer initialized")
        onInitialized()
    }

    @Throws(IOException::class)
    override fun handleResult(activityResult: MedicalCertificateRecognizerActivity.Result) {
        if (activityResult.resultOk) {
            activityResult.result?.let {
                // getResultAndErase removes the entry as it reads it, so each stored result can be
                // delivered only once. The repository is chosen by the class carried in the
                // activity result.
                val nativeResult = SBDWrapper.galleroSDK.resultRepositoryForClass(it.clazz).getResultAndErase(it.resultId)
                if (nativeResult != null) {
                    val recognizerResult = SBDMedicalCertRecognizerResult.fromNativeRecognizerResult(nativeResult as MedicalCertificateRecognizerResult)
                    val jsonResult = recognizerResult.toJSONObject(SBWrapper.gson)
                    SBResultDelegate.sendSuccessOnMainThread(resultDelegate!!,jsonResult);
                } else {
                    // A missing entry throws here, so the delegate receives no success.
                    throw SBExceptions.SBRepositoryResultNotFound(screenName)
                }
            } ?: kotlin.run {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }
}
