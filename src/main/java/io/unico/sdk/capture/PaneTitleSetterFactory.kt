/*
 * Supplies a PaneTitleSetter as a zero-argument function: invoke asks CaptureModule to build one,
 * passing CaptureModule itself.
 */
package io.unico.sdk.capture

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object PaneTitleSetterFactory : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {

        return createPaneTitleSetter()
    }

    fun createPaneTitleSetter(): PaneTitleSetter {
        return CaptureModule.buildPaneTitleSetter(CaptureModule)
    }
}
