/*
 * Implements LivenessProvider by passing each call on to the OzLivenessSDK singleton. Apart from
 * init and clearActionVideos, each method writes a field of the shared OzLivenessSDK.config. Those
 * settings therefore apply process-wide and stay in place until something overwrites them.
 */
package io.unico.sdk.capture

import android.content.Context

import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.StatusListener
import io.unico.liveness.sdk.core.model.OzLocalizationCode
import io.unico.liveness.sdk.logging.OzLogging
import io.unico.liveness.sdk.security.LicenseSource
import io.unico.liveness.sdk.security.model.LicensePayload

class OzLivenessProvider : LivenessProvider {

    override fun clearActionVideos() {
        OzLivenessSDK.clearActionVideos()
    }

    override fun applyCustomization(colors: CaptureColors) {
        // Replaces the SDK's whole customization object, not single fields, with one built from
        // the given colours.
        OzLivenessSDK.config.customization = UICustomizationMapper().toUICustomization(colors)
    }

    override fun setLocalizationCode(onLocalizationCode: OzLocalizationCode) {
        OzLivenessSDK.config.localizationCode = onLocalizationCode
    }

    override fun configureFramesCountValidation() {
        CaptureFlags.instance.let {
            // Only ever sets the flag to true and nothing here resets it, so once disabled the
            // check stays off on this config.
            if (it.shouldDisableFramesCountValidation()) {
                OzLivenessSDK.config.disableFramesCountValidation = true
            }
        }
    }

    override fun init(
        context: Context,
        authLicenses: List<LicenseSource>,
        environment: String,
        listener: StatusListener<LicensePayload>
    ) {
        OzLivenessSDK.init(context, authLicenses, environment, listener)
    }

    override fun applyCameraSettings(cameraSettings: CameraSettings) {
        OzLivenessSDK.config.useMainCamera = cameraSettings.useMainCamera()
    }

    override fun setLogListener(onLog: ((Map<String, Any>) -> Unit)?) {
        // A null onLog is tolerated: the lambda is still installed and quietly drops each log map
        // through the safe call.
        OzLivenessSDK.config.logging = OzLogging(false, false, null) { map -> onLog?.invoke(map) }
    }
}
