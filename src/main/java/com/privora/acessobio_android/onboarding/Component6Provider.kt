/*
 * Builds a component6 that wraps a new component4 on every invoke, so separate calls never share
 * instances.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.component4
import io.unico.sdk.capture.component6

import kotlin.jvm.functions.Function0

internal object Component6Provider : Function0<component6> {

    override fun invoke(): component6 {
        return component6(component4())
    }
}
