package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.LocaleTypes

/** Shows the consent prompt and answers the user's choice through [onResult] (CameraConsentController). */
interface PromptLoader {
    fun load(context: LocaleTypes, config: CameraConfig, cancelable: Boolean, extra: Any?, onResult: (Boolean) -> Unit)
}
