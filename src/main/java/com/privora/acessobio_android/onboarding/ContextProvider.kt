/*
 * Wraps a Context as a no-argument function that returns that same instance on every call.
 */
package com.privora.acessobio_android.onboarding

import android.content.Context

import kotlin.jvm.functions.Function0

internal class ContextProvider(private val context: Context): Function0<Context> {
    override fun invoke(): Context {
        return context
    }
}
