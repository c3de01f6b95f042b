package io.unico.sdk.capture

import android.content.Context
import io.unico.liveness.sdk.core.StatusListener
import io.unico.liveness.sdk.core.model.OzLocalizationCode
import io.unico.liveness.sdk.security.LicenseSource
import io.unico.liveness.sdk.security.model.LicensePayload

/**
 * The liveness SDK as LivenessSdkInitializer prepares a session with it (environment, options, localisation,
 * licence initialisation, event listener, reset). Not LivenessSdk, which is the JalvoLia vendor set-up.
 */
interface LivenessSessionSdk {
    fun configure(environment: LivenessEnvironment)

    fun prepareSession()

    fun applyOptions(options: LivenessOptions)

    fun setLocalization(code: OzLocalizationCode)

    /** [params] goes where OzLivenessSDK.init takes its environment text. */
    fun initialize(
        context: Context,
        licenses: List<LicenseSource>,
        params: String,
        listener: StatusListener<LicensePayload>,
    )

    fun setEventListener(listener: ((Map<String, Any>) -> Unit)?)

    fun reset()
}
