package io.unico.sdk.capture

/** The capture provider that MultiWindowStateFactory registers. */
interface CaptureProvider

/** Builds the [CaptureProvider] (MultiWindowStateFactory). Nothing in the tree gives it more than the type. */
object CaptureProviderFactory {
    @JvmStatic
    fun create(): CaptureProvider = object : CaptureProvider {}
}
