package io.gallero.sdk.ui_v2

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The v2 barcode scanner, started the way the Flutter plugin and its launcher start it. Legacy graphics puts the
 * class in a sandbox of its own: after another Compose test class had run in the same sandbox, this screen's
 * recompositions never ran (its camera was never composed).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class BarcodeScannerJobTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Frames wait for the clock, so the screen's endless overlay and shimmer animations cannot spin.
        ShadowChoreographer.setPaused(true)
        GalleroSDKInitializer().initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() =
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").run { isAccessible = true; setBoolean(null, false) }

    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun findCamera(view: View): GalleroCameraXView? = when (view) {
        is GalleroCameraXView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findCamera(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun eachUseCaseOpensItsScreenAndEndsAtTheLicenceCheckOfTheFirstFrame() {
        for (useCase in listOf("SingleScanningMode", "MultipleScanningMode", "FindAndPickScanningMode")) {
            val configuration = BarcodeScannerConfiguration(JSONObject().put("useCase", JSONObject().put("_type", useCase)))
            val contract = BarcodeScannerActivity.ResultContract()
            val screen = Robolectric.buildActivity(BarcodeScannerActivity::class.java, contract.createIntent(app, configuration))
                .setup().get()
            // The screen shows the camera; the device opens it (the stand-in camera opens when resumed), the
            // use case's detector then listens to it, and the camera hands it a frame.
            repeat(50) { if (findCamera(screen.window.decorView) == null) idle() }
            val camera = findCamera(screen.window.decorView)
            assertNotNull(useCase, camera)
            camera!!.onResume()
            idle()
            val detector = camera.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java)
            assertNotNull(useCase, detector)
            detector!!.handleFrame(FrameHandler.Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0))
            repeat(20) { if (!screen.isFinishing) idle() }

            assertTrue(useCase, screen.isFinishing)
            val outcome = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            assertEquals(useCase, 501, outcome.resultCode)
            assertTrue(useCase, outcome.isLicenseInvalid)
        }
    }
}
