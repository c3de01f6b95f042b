package io.unico.sdk.capture

import android.content.Context

/** Start-up step of the capture module (SdkInitializer2 case 2): loads the [CaptureModule] registrations. */
object CaptureModuleInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        ServiceLocator.loadModules(listOf(CaptureModules.create()))
    }
}
