/*
 * Callback contract for a capture: onValidated receives the locale and selfie along with a Boolean
 * callback, and onError receives the failure's error info.
 */
package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.LocaleTypes

interface CaptureListener {
    fun onValidated(locale: LocaleTypes, selfie: SelfieCapture, callback: (Boolean) -> Unit)
    fun onError(error: CaptureErrorInfo)
}
