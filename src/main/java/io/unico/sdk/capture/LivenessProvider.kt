/*
 * Gathers the liveness SDK's set-up calls behind one interface, so the capture configures the SDK
 * through it and OzLivenessProvider forwards each call.
 */
package io.unico.sdk.capture

import android.content.Context
import io.unico.liveness.sdk.core.StatusListener
import io.unico.liveness.sdk.core.model.OzLocalizationCode
import io.unico.liveness.sdk.security.LicenseSource
import io.unico.liveness.sdk.security.model.LicensePayload

/** The liveness SDK's set-up calls (OzLivenessProvider passes each one to the SDK). */
interface LivenessProvider {
    fun clearActionVideos()
    fun applyCustomization(colors: CaptureColors)
    fun setLocalizationCode(onLocalizationCode: OzLocalizationCode)
    fun configureFramesCountValidation()
    /**
     * The licence outcome does not come back as a return value: init returns nothing and reports
     * through the StatusListener.
     */
    fun init(
        context: Context,
        authLicenses: List<LicenseSource>,
        environment: String,
        listener: StatusListener<LicensePayload>
    )
    fun applyCameraSettings(cameraSettings: CameraSettings)
    fun setLogListener(onLog: ((Map<String, Any>) -> Unit)?)
}
