/*
 * Drives the v2 barcode scanner under Robolectric in the two ways the SDK's callers reach it. One
 * is the Flutter plugin's method call. The other builds BarcodeScannerActivity from its
 * ResultContract intent and parses the screen's result back through that same contract. The tests
 * advance the main looper's virtual clock in small steps with idle(), polling until the camera
 * view or a Compose node appears or the screen finishes. With no valid licence, the scanning paths
 * stop at the licence check, so the assertions look at how the screen closes, not at decoded
 * barcodes. The SDK's static initialized flag is reset after each test, so setUp initializes it
 * again.
 */
package io.gallero.sdk.ui_v2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.GalleroSDKInitializer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.flutter.BarcodeLogicPlugin
import io.gallero.sdk.flutter.ISdkSubplugin
import io.gallero.sdk.flutter.ISdkSubpluginManager
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.common.BarcodeAction
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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

    /**
     * The Robolectric application shared by every test in the class; it is the context for the
     * SDK, the intents and the permission shadows.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Order matters: the choreographer is paused before any screen is built, and the SDK is
     * initialized before a screen or plugin reads it. Camera permission is granted by default, and
     * the permission test takes it back.
     */
    @Before
    fun setUp() {
        // Frames wait for the clock, so the screen's endless overlay and shimmer animations cannot spin.
        ShadowChoreographer.setPaused(true)
        GalleroSDKInitializer().initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Reflection writes false into the static initialized field (a null receiver only works for a
     * static field), so the next test's initialize call does its work again instead of seeing the
     * flag already set.
     */
    @After
    fun tearDown() =
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").run { isAccessible = true; setBoolean(null, false) }

    /**
     * Moves the paused main looper's virtual clock forward and runs every task that comes due; 100
     * ms per call keeps each polling loop below cheap.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Depth-first search over the view tree that returns the first camera view in child order, or
     * null when none has been composed yet.
     */
    private fun findCamera(view: View): GalleroCameraXView? = when (view) {
        is GalleroCameraXView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findCamera(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun startBarcodeScannerV2FromDartAnswersWithTheLicenceError() {
        // Dart initialises the SDK first (no valid key exists), then asks for the v2 scanner.
        SBDSetupOperations.initializeSdk(app as Application, JSONObject().put("licenseKey", "any-key"), object : SBResultDelegate {
            // The initialization outcome is ignored; only the reply to startBarcodeScannerV2 is
            // checked.
            override fun didResolvePromise(resultAsJSON: JSONObject) {}
            override fun didRejectPromise(errorAsJSON: JSONObject) {}
        })
        // Lets any initialization work posted to the main looper run before the scanner is
        // requested.
        idle()
        // A bare activity acts as the plugin's host; its shadow records any activity the plugin
        // tries to start.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = object : ISdkSubpluginManager { override val subplugins = mutableSetOf<ISdkSubplugin>() }
        // Each callback adds one string, and error adds only its message, so a single error reply
        // leaves exactly one entry.
        val replies = mutableListOf<String?>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { replies += "success $result" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies += errorMessage }
            override fun notImplemented() { replies += "notImplemented" }
        }
        val arguments = mapOf("useCase" to mapOf("_type" to "MultipleScanningMode"))
        // The plugin switches to the main thread itself, as when the engine calls it from Dart's channel.
        var handled = false
        // Dispatchers.Main posts to the main looper, which is paused, so the call only runs at the
        // idle() below.
        CoroutineScope(Dispatchers.Main).launch {
            handled = BarcodeLogicPlugin(host, null, manager).onMethodCall(MethodCall("startBarcodeScannerV2", arguments), result)
        }
        idle()

        assertTrue(handled)
        // single() fails if the plugin replied zero times or more than once; the list is the
        // failure message, so the actual replies show in the report.
        assertTrue(replies.toString(), replies.single()!!.contains("license is not valid"))
        // The licence error must come back before any scanner screen is launched.
        assertEquals(null, shadowOf(host).nextStartedActivityForResult)
    }

    @Test
    fun eachUseCaseOpensItsScreenAndEndsAtTheLicenceCheckOfTheFirstFrame() {
        // Each use case gets a fresh screen, and assertion messages carry the use case's name so a
        // failure points at it.
        for (useCase in listOf("SingleScanningMode", "MultipleScanningMode", "FindAndPickScanningMode")) {
            val configuration = BarcodeScannerConfiguration(JSONObject().put("useCase", JSONObject().put("_type", useCase)))
            // The same contract builds the intent and later parses the result, so the test goes
            // through the path a caller's launcher uses.
            val contract = BarcodeScannerActivity.ResultContract()
            val screen = Robolectric.buildActivity(BarcodeScannerActivity::class.java, contract.createIntent(app, configuration))
                .setup().get()
            // The screen shows the camera; the device opens it (the stand-in camera opens when resumed), the
            // use case's detector then listens to it, and the camera hands it a frame.
            repeat(50) { if (findCamera(screen.window.decorView) == null) idle() }
            val camera = findCamera(screen.window.decorView)
            assertNotNull(useCase, camera)
            // Resuming the camera view opens the camera, and the use case's detector then attaches
            // itself to it.
            camera!!.onResume()
            idle()
            val detector = camera.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java)
            assertNotNull(useCase, detector)
            // 64 × 48 × 3 / 2 = 4608 zero bytes, one and a half bytes per pixel of a 64 × 48
            // frame, passed straight to the detector instead of waiting for the camera.
            detector!!.handleFrame(FrameHandler.Frame(ByteArray(64 * 48 * 3 / 2), 64, 48, 0))
            // Gives the screen at most 20 × 100 ms of virtual time to finish after the frame.
            repeat(20) { if (!screen.isFinishing) idle() }

            assertTrue(useCase, screen.isFinishing)
            val outcome = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            // Every use case has to close with code 501 and with the parsed outcome marked as
            // licence-invalid.
            assertEquals(useCase, 501, outcome.resultCode)
            assertTrue(useCase, outcome.isLicenseInvalid)
        }
    }

    @Test
    fun anAutoCancelTimeoutClosesTheScreenAsATimedOutCancel() {
        // The timeout key is placed alone, so the screen uses the default use case.
        val configuration = BarcodeScannerConfiguration(JSONObject().put("timeouts", JSONObject().put("autoCancelTimeout", 300)))
        val contract = BarcodeScannerActivity.ResultContract()
        val screen = Robolectric.buildActivity(BarcodeScannerActivity::class.java, contract.createIntent(app, configuration))
            .setup().get()
        // The timeout runs on a background thread in real time while the looper's clock is virtual.
        repeat(60) { if (!screen.isFinishing) { Thread.sleep(50); idle() } }

        // The loop above allows about 60 × 50 ms = 3 s of real time for the timeout to fire.
        assertTrue(screen.isFinishing)
        val outcome = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // A timeout is reported as an ordinary cancel, told apart only by the
        // isAutoCancelledByTimeout flag.
        assertEquals(Activity.RESULT_CANCELED, outcome.resultCode)
        assertTrue(outcome.isAutoCancelledByTimeout)
    }

    @Test
    fun countingAnEntryDownFromOneDeletesItAndLaterActionsStillApply() {
        val configuration = BarcodeScannerConfiguration(JSONObject().put("useCase", JSONObject().put("_type", "MultipleScanningMode")))
        val screen = Robolectric.buildActivity(BarcodeScannerActivity::class.java, BarcodeScannerActivity.ResultContract().createIntent(app, configuration))
            .setup().get()
        // Waiting for the camera view makes sure the screen has composed and its view model exists
        // before the provider looks it up.
        repeat(50) { if (findCamera(screen.window.decorView) == null) idle() }
        // The factory throws, so the provider can only return the instance the screen already
        // holds; the test never works on a separate model.
        val model = ViewModelProvider(screen, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = error("the screen made it")
        })[MultipleScanningUseCaseViewModel::class.java]
        val first = BarcodeItem(text = "111", barcodeFormat = BarcodeFormat.QR_CODE)
        val second = BarcodeItem(text = "222", barcodeFormat = BarcodeFormat.QR_CODE)
        // The list's minus button on a count of 1 sends CounterDown, which deletes the entry.
        for (action in listOf(
            BarcodeAction.AddBarcode(first, 1, false),
            BarcodeAction.CounterDown(model.getUniqueBarcodeUUID(first)),
            BarcodeAction.AddBarcode(second, 1, false),
        )) {
            // Each action is emitted, then the looper runs until it is processed, so the three
            // actions apply strictly in list order.
            model.viewModelScope.launch { model.barcodeActions.emit(action) }
            idle()
        }

        // The first entry must be gone after counting down from 1, and the later AddBarcode must
        // still have created the second.
        assertEquals(setOf(model.getUniqueBarcodeUUID(second)), model.scannedBarcodes.value.keys)
    }
    @Test
    fun grantPermissionAsksAgainAfterARefusalAndOpensTheSettingsAfterAPermanentOne() {
        // Takes back the camera permission that setUp granted, so the screen shows its permission
        // prompt.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        // The user has refused once; the system would still show its dialog.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        // An empty configuration is enough, since the flow stops at the permission prompt before
        // any scanning.
        val screen = Robolectric.buildActivity(BarcodeScannerActivity::class.java, BarcodeScannerActivity.ResultContract().createIntent(app, BarcodeScannerConfiguration()))
            .setup().get()
        // Polls up to 50 idles for a node whose text is exactly "Grant permission", caching the
        // Compose root once found, then invokes its click action directly and lets the looper run.
        fun grant() {
            var root: ViewRootForTest? = null
            repeat(50) { root = root ?: findComposeRoot(screen.window.decorView); if (root?.let { withText(it.semanticsOwner.rootSemanticsNode, "Grant permission") } == null) idle() }
            withText(root!!.semanticsOwner.rootSemanticsNode, "Grant permission")!!.config[SemanticsActions.OnClick].action!!.invoke()
            idle()
        }

        // While a rationale may still be shown, the click makes the screen request the permission
        // again.
        grant()
        val request = shadowOf(screen).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.CAMERA))
        // The user refuses again and ticks "don't ask again".
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false)
        // The denial is delivered by hand, as the system would after its dialog, with the
        // rationale now false.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // Clears earlier start records so only activities started by the second click are checked.
        shadowOf(app).clearNextStartedActivities()
        grant()
        // Drains the shadow's queue, which returns null once it is empty, and keeps each started
        // intent's action.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.action }.toList()
        assertTrue(started.toString(), Settings.ACTION_APPLICATION_DETAILS_SETTINGS in started)
    }

    /**
     * Same depth-first walk as findCamera, but it stops at the first view that exposes a Compose
     * semantics owner.
     */
    private fun findComposeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findComposeRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Pre-order search of the semantics tree for the first node whose Text list holds an entry
     * exactly equal to text; returns null if no node matches.
     */
    private fun withText(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) node
        else node.children.firstNotNullOfOrNull { withText(it, text) }
}
