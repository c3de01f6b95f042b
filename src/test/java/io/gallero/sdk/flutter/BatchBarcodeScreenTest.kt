/*
 * Holds a harness for SharedLogicPlugin's batch barcode flow. BatchBarcodeHost builds the plugin
 * on a plain activity with a fake Dart messenger and a CoroutineResultHandler, and forces the
 * SDK's initialized flag on before each test and off after it. openBatchScreen sends
 * startBatchBarcodeScanner and builds the started screen, and returnToDart gives the finished
 * screen's result to the handler and waits for the Reply. The tests here cancel the screen or trip
 * the licence gate.
 */
package io.gallero.sdk.flutter

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.google.gson.Gson
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import java.nio.ByteBuffer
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

/** SharedLogicPlugin built as GalleroSdkPlugin builds it, a host activity, and Dart's side of batch_barcode_data_mapper. */
abstract class BatchBarcodeHost {

    protected val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The same handler goes to the plugin and later receives onActivityResult in returnToDart,
     * which ties the screen's result to the pending reply.
     */
    protected val handler = object : CoroutineResultHandler() {}
    protected lateinit var host: Activity
    protected lateinit var plugin: SharedLogicPlugin

    /** Dart's side of batch_barcode_data_mapper: answers getFormattedData with a title for the barcode. */
    protected val dart = object : BinaryMessenger {
        override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
            // The codec reads from the buffer's position, so the buffer is rewound before
            // decoding.
            message!!.rewind()
            val call = StandardMethodCodec.INSTANCE.decodeMethodCall(message)
            val item = JSONObject(call.arguments as String)
            // For an item whose text is HELLO, the title is "Item HELLO" and the subtitle is the
            // method name, such as getFormattedData.
            val answer = hashMapOf("title" to "Item ${item.getString("text")}", "subtitle" to call.method)
            // The encoded envelope is rewound so the plugin reads it from the start, and the
            // answer is dropped when no callback is given.
            callback?.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(answer).apply { rewind() })
        }
        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) = Unit
    }

    /**
     * Records one MethodChannel result: done turns true on success, error or notImplemented, and
     * error holds "code: message" or "notImplemented".
     */
    protected class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        var done = false
        override fun success(result: Any?) { value = result; done = true }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = "$errorCode: $errorMessage"; done = true }
        override fun notImplemented() { error = "notImplemented"; done = true }
    }

    /**
     * Writes the static initialized field by reflection (a null receiver, because the field is
     * static), so the SDK acts as initialized.
     */
    protected fun sdkInitialized(value: Boolean) =
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").run {
            isAccessible = true
            setBoolean(null, value)
        }

    @Before
    fun setUp() {
        sdkInitialized(true)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The first three factories throw if they are called, so any use of a detector, storage or
        // file processing fails the test. The last two turn a configuration into the intents for
        // the v1 single and batch barcode screens.
        plugin = SharedLogicPlugin(
            host, MethodChannel(dart, "batch_barcode_data_mapper"), handler, Gson(),
            { error("no detector") }, { error("no storage") }, { error("no file processor") },
            { activity, config -> BarcodeScannerActivity.newIntent(activity, config) },
            { activity, config -> BatchBarcodeScannerActivity.newIntent(activity, config) },
        )
    }

    @After
    fun reset() = sdkInitialized(false)

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun waitFor(condition: () -> Boolean) {
        // Checks up to 500 times, sleeping 10 ms and running the main looper between checks, so
        // about five seconds at most. It returns without failing, and callers assert afterwards.
        repeat(500) { if (!condition()) { Thread.sleep(10); idle() } }
    }

    /** Dart calls startBatchBarcodeScanner; the batch screen is started and built. */
    protected fun openBatchScreen(reply: Reply): Pair<ShadowActivity.IntentForResult, BatchBarcodeScannerActivity> {
        val arguments = hashMapOf<String, Any>("shouldUseBarcodeFormatter" to true, "submitButtonTitle" to "Done")
        // The call is made from an IO coroutine so the test thread stays free to run the main
        // looper in waitFor while the plugin works.
        CoroutineScope(Dispatchers.IO).async { plugin.onMethodCall(MethodCall("startBatchBarcodeScanner", arguments), reply) }
        var started: ShadowActivity.IntentForResult? = null
        // The wait also ends when the reply is done, so an early error stops it and shows up in
        // the assertion message.
        waitFor { started = started ?: shadowOf(host).nextStartedActivityForResult; started != null || reply.done }
        assertNotNull("no screen started (reply: ${reply.error ?: reply.value})", started)
        assertEquals(BatchBarcodeScannerActivity::class.java.name, started!!.intent.component!!.className)
        val activity = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, started!!.intent).setup().get()
        idle()
        return started!! to activity
    }

    protected fun returnToDart(started: ShadowActivity.IntentForResult, activity: Activity, reply: Reply) {
        assertTrue(activity.isFinishing)
        handler.onActivityResult(started.requestCode, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        waitFor { reply.done }
    }
}

/**
 * SharedLogicPlugin.startBatchBarcodeScanner, built as GalleroSdkPlugin builds it: the v1 batch barcode screen opens
 * (asking for the camera), and Dart hears what it returns: cancel and the licence gate's 501 (both "CANCELED").
 * BatchBarcodeSubmitTest goes on behind the gate.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BatchBarcodeScreenTest : BatchBarcodeHost() {

    @Test
    fun batchScreenOpensAndCancels() {
        val reply = Reply()
        val (started, activity) = openBatchScreen(reply)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        assertEquals("Done", activity.findViewById<android.widget.Button>(R.id.batch_barcode_submit_button)!!.text)
        activity.findViewById<View>(io.gallero.sdk.ui.mc.R.id.cancelBtn)!!.performClick()
        idle()
        returnToDart(started, activity, reply)
        assertEquals("CANCELED", reply.value)
    }

    @Test
    fun licenceGateClosesTheBatchScreen() {
        val reply = Reply()
        val (started, activity) = openBatchScreen(reply)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The permission is granted on the app, and the screen is then told of the grant directly
        // so its camera setup runs.
        activity.onRequestPermissionsResult(2726, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        val camera = activity.findViewById<GalleroCameraContainerView>(io.gallero.sdk.ui.mc.R.id.gallero_camera_view)!!
        // A zero-filled frame handed straight to the attached handler meets the licence check,
        // which finishes the screen with 501.
        camera.getAttachedFrameHandler(FrameHandler::class.java)!!.handleFrame(FrameHandler.Frame(ByteArray(96), 8, 8, 0))
        idle()
        assertEquals(501, shadowOf(activity).resultCode)
        returnToDart(started, activity, reply)
        assertEquals("CANCELED", reply.value)
    }
}
