package io.gallero.sdk.flutter

import android.os.Looper
import android.view.View
import br.com.briletia.ui.MainActivity
import io.flutter.embedding.engine.dart.DartSide
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Through the app's start, as Dart does it: after initGalleroSdk, startBatchBarcodeScanner on gallero_sdk opens the
 * v1 batch barcode screen and Dart hears its cancel; the platform views are made through the engine's registry
 * (the camera view meets the licence check and says so on its channel; the cropping view is built).
 */
@RunWith(RobolectricTestRunner::class)
class GalleroSdkPluginScreensTest {

    private fun await(reply: DartSide.Reply): DartSide.Reply {
        val until = System.currentTimeMillis() + 10_000
        while (!reply.done && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no reply", reply.done)
        return reply
    }

    private fun startedApp(): Pair<MainActivity, DartSide> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine!!.dartExecutor.dart
        await(dart.invokeMethod("gallero_sdk", "initGalleroSdk", mapOf("licenseKey" to "not-a-licence", "loggingEnabled" to false)))
        return activity to dart
    }

    @Test
    fun batchBarcodeScreenFromTheChannel() {
        val (app, dart) = startedApp()
        val reply = dart.invokeMethod("gallero_sdk", "startBatchBarcodeScanner", mapOf("shouldUseBarcodeFormatter" to true))
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        repeat(500) { if (started == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); started = shadowOf(app).nextStartedActivityForResult } }
        assertEquals(BatchBarcodeScannerActivity::class.java.name, started!!.intent.component!!.className)
        val screen = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, started!!.intent).setup().get()
        screen.findViewById<View>(io.gallero.sdk.ui.mc.R.id.cancelBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        app.flutterEngine!!.activityControlSurface.onActivityResult(started!!.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("CANCELED", await(reply).result)
    }

    @Test
    fun platformViewsFromTheEngineRegistry() {
        val (app, dart) = startedApp()
        val registry = app.flutterEngine!!.platformViewRegistry
        val camera = registry.getFactory("gallero_sdk_camera").create(
            app, 4, hashMapOf<String, Any>("scannerConfiguration" to hashMapOf<String, Any>("detectorType" to "document"))
        )
        repeat(200) { if (dart.calls.none { it.channel == "gallero_sdk_camera_4" }) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(listOf("onLicenseError"), dart.calls.filter { it.channel == "gallero_sdk_camera_4" }.map { it.method })
        camera.dispose()
        val cropping = registry.getFactory("gallero_sdk_cropping").create(app, 5, hashMapOf<String, Any>())
        assertTrue(cropping.view != null)
        cropping.dispose()
    }
}
