/*
 * What an SDK feature is told as the SDK and the app's activities go through their states.
 */
package com.instabug.commons

import android.content.Context
import com.instabug.library.core.eventbus.coreeventbus.IBGSdkCoreEvent

interface FeatureLifecycle {
    fun onInit(context: Context)
    fun onStart(context: Context)
    fun onPause()
    fun onStop()
    fun onResume()
    fun onCoreEvent(sdkCoreEvent: IBGSdkCoreEvent)
}
