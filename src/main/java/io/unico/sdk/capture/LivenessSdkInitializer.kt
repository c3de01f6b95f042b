/*
 * Prepares the liveness SDK for a session and reports readiness asynchronously through
 * LicenseStatusListener. The required order is: write the license to a file, configure the
 * environment, prepare the session, apply options and localization, and finally initialize with
 * the written license's path. Feature flags gate event forwarding and language mapping; with
 * localization off, the language is ignored.
 */
package io.unico.sdk.capture

import android.content.Context
import io.unico.liveness.sdk.core.StatusListener
import io.unico.liveness.sdk.core.model.OzLocalizationCode
import io.unico.liveness.sdk.exceptions.OzException
import io.unico.liveness.sdk.security.LicenseSource
import io.unico.liveness.sdk.security.model.LicensePayload

internal class LivenessSdkInitializer(
    private val context: Context,
    private val sdk: LivenessSessionSdk,
    private val licenseWriter: LicenseFileWriter,
    private val localizationMapper: LocalizationCodeMapper,
) {
    fun prepare(
        callback: LivenessPrepareCallback,
        options: LivenessOptions,
        config: LivenessConfig,
        language: String,
        environment: LivenessEnvironment,
    ) {
        // The license is written first because initialize below receives the returned value as its
        // license file path.
        val license = licenseWriter.write(config.license())
        sdk.configure(environment)
        sdk.prepareSession()
        sdk.applyOptions(options)

        applyLocalization(language)

        sdk.initialize(
            context,
            listOf(LicenseSource.LicenseFilePath(license)),
            config.sdkParams(),
            LicenseStatusListener(callback),
        )
    }

    fun reset() {
        sdk.reset()
    }

    /**
     * With StatusEvents off, the call is dropped entirely, including a null, so a previously set
     * listener is not cleared.
     */
    fun setEventListener(function: ((Map<String, Any>) -> Unit)?) {
        if (FeatureFlags.StatusEvents.isEnabled()) {
            sdk.setEventListener(function)
        }
    }

    private fun applyLocalization(language: String) {
        if (FeatureFlags.Localization.isEnabled()) {
            // This uses the mapper's static function rather than the injected localizationMapper.
            // Unrecognized languages also map to PT, so both branches can produce PT.
            val locale = LocalizationCodeMapper.toLocalizationCode(language)
            sdk.setLocalization(locale)
        } else {
            // Default to PT when localization is disabled
            sdk.setLocalization(OzLocalizationCode.PT)
        }
    }

    /**
     * Any OzException is collapsed into the single LicenseError and its details are discarded. The
     * success payload is not inspected.
     */
    class LicenseStatusListener(private var callback: LivenessPrepareCallback) : StatusListener<LicensePayload> {
        override fun onSuccess(license: LicensePayload) {
            callback.onReady()
        }

        override fun onError(exception: OzException) {
            callback.onFailure(LivenessPrepareError.LicenseError)
        }
    }
}
