/*
 * Builds a new setLayerType from an empty list each time it is invoked, so nothing is cached.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.setLayerType

import kotlin.jvm.functions.Function0

internal object LayerTypeProvider : Function0<setLayerType> {
    override fun invoke(): setLayerType {
        return setLayerType(emptyList())
    }
}
