package com.privora.acessobio_android.onboarding

import org.robolectric.RuntimeEnvironment
import io.unico.sdk.capture.CaptureDataSource
import io.unico.sdk.capture.Injector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The capture module's start-up step (case 2) loads the capture SDK's registrations: the data source is registered,
 * and building it stops at the capture settings, which nothing in the tree registers.
 */
@RunWith(RobolectricTestRunner::class)
class SdkInitializer2Test {
    @Test
    fun captureModuleStepLoadsTheRegistrations() {
        SdkInitializer2(RuntimeEnvironment.getApplication(), 2).inject()

        val stop = assertThrows(NotImplementedError::class.java) { Injector.resolve(CaptureDataSource::class) }
        assertEquals("CaptureSettings", stop.message)
    }
}
