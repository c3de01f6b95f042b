package io.unico.sdk.capture

import android.content.Context

/** The capture delegate CaptureDelegateInjector registers; the controller is built over it. */
interface CaptureDelegate

/** The delegate over the app's context and the registered [CaptureHelper] (CaptureDelegateInjector). */
class CaptureDelegateImpl(private val context: Context, private val helper: CaptureHelper) : CaptureDelegate
