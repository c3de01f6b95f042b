/*
 * Finds the lifecycle owner behind a context by walking its wrapper chain.
 */
package io.gallero.sdk.util.view

import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.LifecycleOwner

/**
 * Recurses into baseContext and returns null at the first context that is neither an owner nor a
 * wrapper.
 */
fun Context.unwrapLifecycleOwner(): LifecycleOwner? = when (this) {
    is LifecycleOwner -> this
    is ContextWrapper -> baseContext.unwrapLifecycleOwner()
    else -> null
}
