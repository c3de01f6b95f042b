/*
 * Drives the gallero_sdk plugin through a real MainActivity and its Flutter engine, with DartSide
 * acting as Dart. startedApp builds the activity and waits for initGalleroSdk with a key that is
 * not a licence. Each test then invokes channel methods and either follows the started screen,
 * passing its result back through the engine's activityControlSurface, or checks the reply and the
 * recorded calls directly.
 */
package io.gallero.sdk.flutter

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import br.com.briletia.ui.MainActivity
import io.flutter.embedding.engine.dart.DartSide
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Through the app's start, as Dart does it: after initGalleroSdk, startBatchBarcodeScanner on gallero_sdk opens the
 * v1 batch barcode screen and Dart hears its cancel (after a configuration change, from the recreated activity);
 * the platform views are made through the engine's registry (the camera view meets the licence check and says so
 * on its channel; the cropping view is built, and answers detect before any page with an error). Back from the
 * camera of the v2 document flow leaves it, and Dart hears CANCELED; a cropping call without a page and an unknown
 * generic document type are answered with an error before any screen opens.
 */
@RunWith(RobolectricTestRunner::class)
class GalleroSdkPluginScreensTest {

    /**
     * Idles the main looper before each 10 ms sleep so replies posted to it get delivered. After
     * ten seconds the assertion fails instead of returning an unfinished reply.
     */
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
        // Every test goes through this, so the plugin always runs with a key that is not a
        // licence.
        await(dart.invokeMethod("gallero_sdk", "initGalleroSdk", mapOf("licenseKey" to "not-a-licence", "loggingEnabled" to false)))
        return activity to dart
    }

    @Test
    fun batchBarcodeScreenFromTheChannel() {
        val (app, dart) = startedApp()
        val reply = dart.invokeMethod("gallero_sdk", "startBatchBarcodeScanner", mapOf("shouldUseBarcodeFormatter" to true))
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Waits up to about five seconds, taking the next started-for-result intent from
        // MainActivity's shadow on each pass.
        repeat(500) { if (started == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); started = shadowOf(app).nextStartedActivityForResult } }
        assertEquals(BatchBarcodeScannerActivity::class.java.name, started!!.intent.component!!.className)
        val screen = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, started!!.intent).setup().get()
        screen.findViewById<View>(io.gallero.sdk.ui.mc.R.id.cancelBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        // The result goes through the engine's activity control surface, so the plugin's result
        // listener answers the pending reply.
        app.flutterEngine!!.activityControlSurface.onActivityResult(started!!.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("CANCELED", await(reply).result)
    }

    /** The activity after a configuration change; keeps what it starts itself. */
    class RecreatedActivity : ComponentActivity() {
        @Volatile var started: Intent? = null
        @Deprecated("Deprecated in Java")
        override fun startActivityForResult(intent: Intent, requestCode: Int) {
            started = intent
            super.startActivityForResult(intent, requestCode)
        }
    }

    @Test
    fun batchBarcodeScreenFromTheRecreatedActivity() {
        val (app, dart) = startedApp()
        // A configuration change: the engine's plugins leave the old activity and meet the new one.
        val recreated = Robolectric.buildActivity(RecreatedActivity::class.java).setup().get()
        // Detach comes before attach, so the plugin leaves MainActivity before it meets the
        // recreated activity, from which the screen is then expected to start.
        app.flutterEngine!!.activityControlSurface.detachFromActivityForConfigChanges()
        app.flutterEngine!!.activityControlSurface.attachToActivity(recreated, recreated.lifecycle)
        dart.invokeMethod("gallero_sdk", "startBatchBarcodeScanner", mapOf("shouldUseBarcodeFormatter" to true))
        // Only the start is checked: the screen is never built, so no reply is awaited.
        repeat(500) { if (recreated.started == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(BatchBarcodeScannerActivity::class.java.name, recreated.started?.component?.className)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun documentScannerV2BackFromTheCamera() {
        // Frames wait for the clock, so the screen's endless animations cannot spin.
        ShadowChoreographer.setPaused(true)
        val (app, dart) = startedApp()
        // Camera permission is granted up front so the v2 screen can go on to show its camera
        // view.
        shadowOf(app.application).grantPermissions(Manifest.permission.CAMERA)
        val reply = dart.invokeMethod("gallero_sdk", "startDocumentScannerV2", emptyMap<String, Any>())
        var started: ShadowActivity.IntentForResult? = null
        repeat(500) { if (started == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); started = shadowOf(app).nextStartedActivityForResult } }
        val screen = Robolectric.buildActivity(DocumentScannerActivity::class.java, started!!.intent).setup().get()
        // Advances the looper clock in 100 ms steps, up to five seconds, until a
        // GalleroCameraXView appears in the view tree.
        repeat(50) { if (findCamera(screen.window.decorView) == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(findCamera(screen.window.decorView) != null)
        screen.onBackPressedDispatcher.onBackPressed()
        repeat(50) { if (!screen.isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertTrue(screen.isFinishing)
        app.flutterEngine!!.activityControlSurface.onActivityResult(started!!.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The v2 flow answers with a JSON string whose status is CANCELED, unlike the plain string
        // the v1 batch screen returns.
        assertEquals("CANCELED", JSONObject(await(reply).result as String).getString("status"))
    }

    @Test
    fun configurationMistakesAnswerDartWithAnError() {
        val (app, dart) = startedApp()
        val cropping = await(dart.invokeMethod("gallero_sdk", "startCroppingScreen", emptyMap<String, Any>()))
        assertEquals("ScannerException", cropping.errorCode)
        val recognizer = await(dart.invokeMethod("gallero_sdk", "startGenericDocumentRecognizer", mapOf("acceptedDocumentTypes" to listOf("NOT_A_TYPE"))))
        assertEquals("ScannerException", recognizer.errorCode)
        assertTrue(recognizer.errorMessage, recognizer.errorMessage.endsWith("NOT_A_TYPE"))
        // No started-for-result intent means neither failing call opened a screen.
        assertEquals(null, shadowOf(app).nextStartedActivityForResult)
    }

    /**
     * Searches the view tree depth first and returns the first GalleroCameraXView found, or null.
     */
    private fun findCamera(view: View): GalleroCameraXView? = when (view) {
        is GalleroCameraXView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findCamera(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun platformViewsFromTheEngineRegistry() {
        val (app, dart) = startedApp()
        val registry = app.flutterEngine!!.platformViewRegistry
        // Views are made by the names the plugin registered, and view id 4 gives the
        // gallero_sdk_camera_4 channel that the test then watches.
        val camera = registry.getFactory("gallero_sdk_camera").create(
            app, 4, hashMapOf<String, Any>("scannerConfiguration" to hashMapOf<String, Any>("detectorType" to "document"))
        )
        // Checks up to 200 times, about two seconds, until DartSide has recorded any call on that
        // channel.
        repeat(200) { if (dart.calls.none { it.channel == "gallero_sdk_camera_4" }) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(listOf("onLicenseError"), dart.calls.filter { it.channel == "gallero_sdk_camera_4" }.map { it.method })
        camera.dispose()
        val cropping = registry.getFactory("gallero_sdk_cropping").create(app, 5, hashMapOf<String, Any>())
        assertTrue(cropping.view != null)
        cropping.dispose()
    }

    @Test
    fun croppingViewAnswersDetectBeforeAnyPage() {
        val (app, dart) = startedApp()
        val cropping = app.flutterEngine!!.platformViewRegistry.getFactory("gallero_sdk_cropping").create(app, 6, hashMapOf<String, Any>())
        // A detect call on the view's own channel before any page is loaded comes back as the
        // success result "error: no page loaded", not as a channel error.
        assertEquals("error: no page loaded", await(dart.invokeMethod("gallero_sdk_cropping_6", "detect", null)).result)
        cropping.dispose()
    }
}
