/*
 * Declares a single startSession operation taking a locale, a session config, an enabled flag,
 * optional extras and a SessionCallback; implementations decide how these are used.
 */
package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.LocaleTypes

public interface UnicoCheckLoaderloadSdkInjections114 {
    fun startSession(
        locale: LocaleTypes,
        config: SessionConfig,
        enabled: Boolean,
        extras: Map<String, Any>?,
        callback: SessionCallback
    )
}
