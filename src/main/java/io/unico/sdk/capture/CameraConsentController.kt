package io.unico.sdk.capture

import android.annotation.SuppressLint
import com.privora.acessobio_android.onboarding.LocaleTypes
import kotlin.jvm.functions.Function1
import kotlin.Unit

/**
 * Keeps a stored consent flag and, when the prompt is enabled, asks for it
 * through the loader before reporting the result to the caller.
 *
 * Dependencies that are not passed in are taken from the [ServiceLocator].
 */
internal class CameraConsentController constructor(
    private val store: PreferenceStore =
        (ServiceLocator.resolve(PreferenceStore::class)
            ?: throw NotImplementedError("${PreferenceStore::class.simpleName}")) as PreferenceStore,
    private val observer: CaptureObserver =
        (ServiceLocator.resolve(CaptureObserver::class)
            ?: throw NotImplementedError("${CaptureObserver::class.simpleName}")) as CaptureObserver,
    private val loader: PromptLoader =
        (ServiceLocator.resolve(PromptLoader::class)
            ?: throw NotImplementedError("${PromptLoader::class.simpleName}")) as PromptLoader,
) : CameraConsentFlow {

    companion object {
        const val PRIMARY_LABEL = ""
        const val SECONDARY_LABEL = ""
    }

    // ==================== CameraConsentFlow ====================

    override fun onError(setCountdownEnabled: CaptureError) {
        // The matching error clears the stored consent.
        if (setCountdownEnabled.code().toInt() == UnicoCheckCameraOpener.CONSENT_RESET.code()) {
            store.putValue("", false)
        }
    }

    private fun saveConsent(granted: Boolean, callback: Function1<Boolean, Unit>) {
        store.putValue("", granted)
        callback.invoke(granted)
    }

    @SuppressLint("ResourceAsColor")
    private fun showConsentPrompt(appContext: LocaleTypes, cameraConfig: CameraConfig, callback: Function1<Boolean, Unit>) {
        loader.load(
            appContext,
            cameraConfig,
            false,
            null
        ) { granted: Boolean -> saveConsent(granted, callback) }
    }

    override fun requestConsent(appContext: LocaleTypes, cameraConfig: CameraConfig, callback: Function1<Boolean, Unit>) {
        if (store.getValue("", false)) {
            saveConsent(true, callback)
            return
        }

        val timeoutHandler = CaptureSettings.shared
        val autoCapture = timeoutHandler.isPromptEnabled()

        if (autoCapture) {
            showConsentPrompt(appContext, cameraConfig, callback)
            return
        }

        // Prompt disabled: consent is granted directly
        saveConsent(true, callback)
    }

}
