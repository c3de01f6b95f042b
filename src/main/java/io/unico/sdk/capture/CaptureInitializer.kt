package io.unico.sdk.capture

import android.content.Context

/** Start-up step of capture (SdkInitializer2 case 3): runs [CaptureModule.init], its factory registrations. */
object CaptureInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        CaptureModule.init()
    }
}
