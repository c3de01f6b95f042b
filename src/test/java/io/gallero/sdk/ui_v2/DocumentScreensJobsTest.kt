package io.gallero.sdk.ui_v2

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.document.DocumentScannerActivity
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUi
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/** The v2 document screens, started the way the Flutter plugin starts them (SBDRtuUi). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentScreensJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun sdkInitialized(value: Boolean) =
        GalleroSDKInitializer::class.java.getDeclaredField("initialized").run { isAccessible = true; setBoolean(null, value) }

    @Before
    fun setUp() {
        // Frames wait for the clock, so the screens' endless progress animations cannot spin.
        ShadowChoreographer.setPaused(true)
        GalleroSDKInitializer().initialize(app)
    }

    @After
    fun tearDown() = sdkInitialized(false)

    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Starts a screen through SBDRtuUi, runs it (with [whileOpen]) until it ends, hands its result back. */
    /** Grants the camera and writes a small PNG that the gallery picker can hand back. */
    private fun importableImage() = File(app.cacheDir, "import.png").apply {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The screen's host view model, once the camera screen listens to what the gallery picker hands back. */
    private fun listeningHost(screen: Activity): DocumentScannerHostViewModel {
        val host = ViewModelProvider(screen as DocumentScannerActivity, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = error("the screen made it")
        })[DocumentScannerHostViewModel::class.java]
        repeat(50) { if (host.importedImageUris.subscriptionCount.value == 0) idle() }
        return host
    }

    /** Opens the document scanner and hands it the files, one by one, as the gallery picker would. */
    private fun importIntoScanner(vararg files: File): Pair<DocumentScannerHostViewModel, JSONObject> {
        var session: DocumentScannerHostViewModel? = null
        val reply = runScreen(
            { host, delegate -> SBDRtuUi.startDocumentScanner(host, JSONObject(), delegate) },
            whileOpen = { screen ->
                val host = listeningHost(screen)
                files.forEachIndexed { index, file ->
                    if (index > 0) repeat(10) { Thread.sleep(50); idle() }
                    runBlocking { host.importedImageUris.emit(Uri.fromFile(file)) }
                }
                session = host
            },
        )
        return session!! to reply
    }

    private fun runScreen(
        start: (Activity, SBResultDelegate) -> Unit,
        whileOpen: (Activity) -> Unit = {},
    ): JSONObject {
        val replies = mutableListOf<JSONObject>()
        val delegate = object : SBResultDelegate {
            override fun didResolvePromise(resultAsJSON: JSONObject) { replies += resultAsJSON }
            override fun didRejectPromise(errorAsJSON: JSONObject) { replies += errorAsJSON }
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host, delegate)
        val started = shadowOf(host).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(started.intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(screenClass, started.intent).setup().get()
        idle()
        whileOpen(screen)
        // Page work runs on background threads in real time while the looper's clock is virtual.
        repeat(100) { if (!screen.isFinishing) { Thread.sleep(50); idle() } }
        assertTrue(screen.isFinishing)
        assertTrue(SBDRtuUi.onActivityResult(started.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent))
        shadowOf(Looper.getMainLooper()).idle()
        return replies.single()
    }

    @Test
    fun croppingAStoredPageStopsAtTheSdkAndLicenceGates() {
        val document = GalleroSDK(app).documentApi.createDocument()
        val page = document.addPage(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        val configuration = JSONObject().put("documentUuid", document.uuid).put("pageUuid", page.uuid)

        // Without an initialized SDK the screen ends at once with code 502, reported as a cancel.
        sdkInitialized(false)
        val early = runScreen({ host, delegate -> SBDRtuUi.startCroppingScreen(host, configuration, delegate) })
        assertEquals("CANCELED", early.getString("status"))
        assertTrue(early.getString("message").contains("502"))

        // Initialized without a licence: the page opens, then the edge-detection check refuses it.
        sdkInitialized(true)
        val refused = runScreen({ host, delegate -> SBDRtuUi.startCroppingScreen(host, configuration, delegate) })
        assertTrue(refused.getString("message").contains("not licensed"))
    }

    @Test
    fun scanningAnImportedImageEndsAtTheLicenceCheck() {
        val (session, reply) = importIntoScanner(importableImage())
        // The imported page was added, then the edge-detection check refused it and the flow ended.
        assertEquals(1, session.document.pages.size)
        assertEquals("CANCELED", reply.getString("status"))
    }

    @Test
    fun anImportThatCannotBeOpenedLeavesTheNextImportWorking() {
        // A picked file that is gone by now cannot be opened; the camera screen stays and takes the next one.
        val (session, reply) = importIntoScanner(File(app.cacheDir, "gone.png"), importableImage())
        assertEquals(1, session.document.pages.size)
        assertEquals("CANCELED", reply.getString("status"))
    }
}
