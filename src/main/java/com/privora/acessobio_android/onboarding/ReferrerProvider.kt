/*
 * Returns the result of onProvideReferrer(), typed as overridePendingTransition, each time this
 * no-argument function is invoked.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.onProvideReferrer
import io.unico.sdk.capture.overridePendingTransition

import kotlin.jvm.functions.Function0

internal object ReferrerProvider : Function0<overridePendingTransition> {
    override fun invoke(): overridePendingTransition {
        return onProvideReferrer()
    }
}
