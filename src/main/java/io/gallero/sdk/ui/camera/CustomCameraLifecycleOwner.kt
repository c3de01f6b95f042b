/*
 * Lifecycle owner of a camera hosted outside an activity's lifecycle (the Flutter platform views):
 * startCamera moves it to RESUMED, destroyCamera to DESTROYED.
 */
package io.gallero.sdk.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class CustomCameraLifecycleOwner : LifecycleOwner {

    private val registry = LifecycleRegistry.createUnsafe(this).apply {
        currentState = Lifecycle.State.CREATED
    }

    override val lifecycle: Lifecycle
        get() = registry

    fun startCamera() {
        registry.currentState = Lifecycle.State.RESUMED
    }

    fun stopCamera() {
        registry.currentState = Lifecycle.State.CREATED
    }

    fun destroyCamera() {
        registry.currentState = Lifecycle.State.DESTROYED
    }
}
