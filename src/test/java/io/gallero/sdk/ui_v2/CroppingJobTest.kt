package io.gallero.sdk.ui_v2

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.document.CroppingActivity
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CroppingJobTest {

    private fun runCropping(configuration: CroppingConfiguration): CroppingActivity.Result {
        val app = RuntimeEnvironment.getApplication()
        // Frames wait for the clock, so the screen's endless progress animation cannot spin.
        ShadowChoreographer.setPaused(true)
        val contract = CroppingActivity.ResultContract()
        val controller = Robolectric.buildActivity(CroppingActivity::class.java, contract.createIntent(app, configuration)).setup()
        val activity = controller.get()
        repeat(50) { if (!activity.isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(activity.isFinishing)
        return contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    @Test
    fun croppingAStoredPageStopsAtTheSdkAndLicenceGates() {
        // Before the SDK is initialized the screen ends at once with the "not initialized" code.
        val early = runCropping(CroppingConfiguration(documentUuid = "none", pageUuid = "none"))
        assertEquals(502, early.resultCode)
        assertTrue(early.sdkIsNotInitialized)

        // Initialized without a licence: the page loads, then the edge-detection check refuses.
        val app = RuntimeEnvironment.getApplication()
        GalleroSDKInitializer().initialize(app)
        val document = GalleroSDK(app).documentApi.createDocument()
        val page = document.addPage(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        val result = runCropping(CroppingConfiguration(documentUuid = document.uuid, pageUuid = page.uuid))
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertEquals(page.uuid, result.result!!.pageUuid)
        assertTrue(result.result!!.errorMessage!!.contains("not licensed"))
    }
}
