/*
 * Zero-argument function whose shared INSTANCE builds and returns a new
 * HandwritingDelegate.Default each time it is invoked.
 */
package io.unico.sdk.capture

import kotlin.jvm.internal.Lambda

internal class HandwritingDelegateProvider : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return createDelegate()
    }

    fun createDelegate(): HandwritingDelegate {
        return HandwritingDelegate.Default()
    }

    companion object {
        @JvmField
        val INSTANCE = HandwritingDelegateProvider()
    }
}
