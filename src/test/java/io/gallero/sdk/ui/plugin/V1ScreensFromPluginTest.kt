/*
 * Runs each start* call of GalleroSdkUiPlugin, and startBarcodeScanner of SharedLogicPlugin, on an
 * IO coroutine. It catches the activity the plugin starts for a result from a plain host activity,
 * then builds that screen from the captured intent and drives it until it closes. The closing
 * result code and intent are fed back by hand through CoroutineResultHandler.onActivityResult with
 * the captured request code, which is what completes the pending MethodChannel reply. The
 * initialised flag is forced by reflection before each test and cleared after, so the screens pass
 * their initialisation check while the licence stays unset.
 */
package io.gallero.sdk.ui.plugin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.common.toMap
import io.gallero.sdk.flutter.CoroutineResultHandler
import io.gallero.sdk.flutter.GalleroSdkUiPlugin
import io.gallero.sdk.flutter.ISdkSubplugin
import io.gallero.sdk.flutter.SharedLogicPlugin
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import com.google.gson.Gson
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity

/**
 * Jobs through the Flutter side: each start* method of GalleroSdkUiPlugin opens its v1
 * screen (the camera asks for its permission), and what the screen returns (cancel, the licence
 * gate's 501, the SDK-not-initialised 502) reaches Dart as the plugin answers it: every result that
 * is not RESULT_OK is "CanceledException".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class V1ScreensFromPluginTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Passed to the plugin when it is built; the tests later call its onActivityResult, after
     * which the pending reply is expected to complete.
     */
    private val handler = object : CoroutineResultHandler() {}
    private lateinit var host: Activity
    private lateinit var plugin: GalleroSdkUiPlugin

    /**
     * done is set by every outcome, so a success with a null value still counts as an answer.
     */
    private class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        var done = false
        override fun success(result: Any?) { value = result; done = true }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = "$errorCode: $errorMessage"; done = true }
        override fun notImplemented() { error = "notImplemented"; done = true }
    }

    /**
     * Sets the private initialized field of GalleroSDKInitializer by reflection; setBoolean with a
     * null target works because the field is static.
     */
    private fun sdkInitialized(value: Boolean) =
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").run {
            isAccessible = true
            setBoolean(null, value)
        }

    @Before
    fun setUp() {
        sdkInitialized(true)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The plugin starts screens from the host activity, so the host's shadow is where the
        // started intents are read.
        plugin = GalleroSdkUiPlugin(host, null, null, handler, GalleroSDK(app))
    }

    @After
    fun reset() = sdkInitialized(false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        // Polls up to 500 times, sleeping 10 ms and draining the main looper while the condition
        // is false; it does not fail by itself, so callers assert afterwards.
        repeat(500) { if (!condition()) { Thread.sleep(10); idle() } }
    }

    /** Sends the call as the channel does and waits until the plugin starts a screen for a result. */
    private fun start(method: String, arguments: Map<String, Any?>, reply: Reply, to: ISdkSubplugin = plugin): ShadowActivity.IntentForResult {
        // The deferred result is not awaited; completion is seen through the reply and the host's
        // started activities instead.
        CoroutineScope(Dispatchers.IO).async { to.onMethodCall(MethodCall(method, arguments), reply) }
        var started: ShadowActivity.IntentForResult? = null
        // Keeps the first started intent once seen, since nextStartedActivityForResult takes it
        // off the queue; the wait also ends if the plugin answers without starting anything, and
        // the assertion then reports that answer.
        waitFor { started = started ?: shadowOf(host).nextStartedActivityForResult; started != null || reply.done }
        assertNotNull("$method started no screen (reply: ${reply.error ?: reply.value})", started)
        return started!!
    }

    /** Opens the started screen, checks the camera permission request and cancels it; Dart hears the cancel. */
    private fun <A : Activity> opensAndCancels(method: String, screen: Class<A>, cancelId: Int, arguments: Map<String, Any?> = emptyMap()) {
        val reply = Reply()
        val started = start(method, arguments, reply)
        // The captured intent must name the expected screen class, and that same intent builds the
        // screen so it sees the arguments the plugin packed.
        assertEquals(screen.name, started.intent.component!!.className)
        val activity = Robolectric.buildActivity(screen, started.intent).setup().get()
        idle()
        // With no permission granted, the screen must have asked for the camera when it started.
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        activity.findViewById<View>(cancelId)!!.performClick()
        idle()
        assertTrue(activity.isFinishing)
        // The screen's result code and intent, as its shadow recorded them, are handed back with
        // the request code the plugin used, as the platform would deliver them to the host.
        handler.onActivityResult(started.requestCode, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        waitFor { reply.done }
        // The message names the Document Scanner for every screen tested here, including the VIN,
        // check and MRZ screens.
        assertEquals("CanceledException: Document Scanner is canceled.", reply.error)
    }

    @Test
    fun startVinScanner() = opensAndCancels("startVinScanner", VinScannerActivity::class.java, R.id.cancelBtn)

    /**
     * The text data screen gets a step with guidance text, a pattern and a 4 to 1 aspect ratio as
     * nested maps, as Dart would send them.
     */
    @Test
    fun startTextDataScanner() = opensAndCancels(
        "startTextDataScanner", TextDataScannerActivity::class.java, R.id.cancelBtn,
        mapOf("textDataScannerStep" to mapOf("guidanceText" to "Scan the code", "pattern" to "[A-Z]+", "aspectRatio" to mapOf("width" to 4, "height" to 1)))
    )

    @Test
    fun startMedicalCertificateScanner() =
        opensAndCancels("startMedicalCertificateScanner", MedicalCertificateRecognizerActivity::class.java, R.id.cancelBtn)

    @Test
    fun startLicensePlateScanner() = opensAndCancels("startLicensePlateScanner", LicensePlateScannerActivity::class.java, R.id.cancelBtn)

    @Test
    fun startEhicScanner() = opensAndCancels("startEhicScanner", HealthInsuranceCardScannerActivity::class.java, R.id.cancelBtn)

    @Test
    fun startCheckScanner() = opensAndCancels("startCheckScanner", CheckRecognizerActivity::class.java, R.id.cancelBtn)

    @Test
    fun startGenericDocumentRecognizer() =
        opensAndCancels("startGenericDocumentRecognizer", GenericDocumentRecognizerActivity::class.java, R.id.cancelBtn)

    @Test
    fun startMrzScanner() = opensAndCancels("startMrzScanner", MRZScannerActivity::class.java, R.id.cancelBtn)

    @Test
    fun startDocumentScanner() =
        opensAndCancels("startDocumentScanner", DocumentScannerActivity::class.java, R.id.cancelBtn)

    /**
     * The finder screen uses the cancel id from the docdetector resources rather than cancelBtn.
     */
    @Test
    fun startFinderDocumentScanner() =
        opensAndCancels("startFinderDocumentScanner", FinderDocumentScannerActivity::class.java, io.gallero.sdk.ui.docdetector.R.id.cancel)

    @Test
    fun licenceGateReachesDart() {
        val reply = Reply()
        val started = start("startVinScanner", emptyMap(), reply)
        val activity = Robolectric.buildActivity(VinScannerActivity::class.java, started.intent).setup().get()
        // The camera grant is set on the application shadow and then delivered straight to
        // onRequestPermissionsResult, so the screen goes on as though the user accepted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(2726, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val camera = activity.findViewById<GalleroCameraContainerView>(R.id.gallero_camera_view)!!
        // A single zero-filled frame reaches the licence check; with no licence set the screen
        // closes with 501.
        camera.getAttachedFrameHandler(FrameHandler::class.java)!!.handleFrame(FrameHandler.Frame(ByteArray(96), 8, 8, 0))
        idle()
        assertEquals(501, shadowOf(activity).resultCode)
        handler.onActivityResult(started.requestCode, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        waitFor { reply.done }
        assertEquals("CanceledException: Document Scanner is canceled.", reply.error)
    }

    @Test
    fun sdkNotInitialisedReachesDart() {
        val reply = Reply()
        val started = start("startMrzScanner", emptyMap(), reply)
        // The flag is cleared after the plugin has started the screen but before the screen is
        // created, so only the screen's own initialisation check sees it unset.
        sdkInitialized(false)
        // Only create() runs: the screen must already be finishing with 502 in onCreate.
        val activity = Robolectric.buildActivity(MRZScannerActivity::class.java, started.intent).create().get()
        assertTrue(activity.isFinishing)
        assertEquals(502, shadowOf(activity).resultCode)
        handler.onActivityResult(started.requestCode, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        waitFor { reply.done }
        assertEquals("CanceledException: Document Scanner is canceled.", reply.error)
    }

    @Test
    fun startCroppingScreenOpensOnAStoredPage() {
        // A 40 by 30 page is stored first, then serialised with the plugin's Gson and turned into
        // a map, as Dart would pass it.
        val page = GalleroSDK(app).createPageFileStorage()
            .add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), PageStorageProcessor.Configuration())
        val pageMap = HashMap(JSONObject(GalleroSdkUiPlugin.gson.toJson(page)).toMap())
        val reply = Reply()
        val started = start("startCroppingScreen", mapOf("page" to pageMap), reply)
        assertEquals(CroppingActivity::class.java.name, started.intent.component!!.className)
        val activity = Robolectric.buildActivity(CroppingActivity::class.java, started.intent).setup().get()
        idle()
        // No licence: the cropping screen closes with its invalid-licence result, and Dart hears a cancel.
        assertTrue(activity.isFinishing)
        handler.onActivityResult(started.requestCode, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        waitFor { reply.done }
        assertEquals("CanceledException: Document Scanner is canceled.", reply.error)
    }

    @Test
    fun sharedLogicStartBarcodeScanner() {
        // Built as GalleroSdkPlugin builds it; the detector and storages are not reached by this job.
        val shared = SharedLogicPlugin(
            host, null, handler, Gson(),
            { error("no detector") }, { error("no storage") }, { error("no file processor") },
            { activity, config -> BarcodeScannerActivity.newIntent(activity, config) },
            { activity, config -> io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity.newIntent(activity, config) },
        )
        val reply = Reply()
        val started = start("startBarcodeScanner", emptyMap(), reply, shared)
        assertEquals(BarcodeScannerActivity::class.java.name, started.intent.component!!.className)
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, started.intent).setup().get()
        idle()
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        activity.findViewById<View>(R.id.cancelBtn)!!.performClick()
        idle()
        assertTrue(activity.isFinishing)
        handler.onActivityResult(started.requestCode, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        waitFor { reply.done }
        // Unlike GalleroSdkUiPlugin, SharedLogicPlugin reports a cancelled barcode scan as a
        // success carrying CANCELED, not as an error.
        assertEquals("CANCELED", reply.value)
    }
}
