/*
 * Drives the page subplugins directly through onMethodCall, with no Flutter engine.
 * PageProcessorPlugin creates, filters and rotates pages, and PageFileStoragePlugin deletes them
 * and reads encrypted files back. Each call runs on an IO coroutine while the test thread polls
 * and drains the main looper. Replies come back as JSON strings that the tests parse with
 * JSONObject. The Gson instance and SdkSubpluginManager are built once per test instance and
 * passed into the processor plugin.
 */
package io.gallero.sdk.flutter

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.common.toMap
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageChannelTest {
    private val app get() = RuntimeEnvironment.getApplication() as Application
    /**
     * Gson keeps field names as written and uses the plugin's adapters for page sizes, processor
     * sizes and parametric filters, so JSON passed to and from PageProcessorPlugin has the shape
     * the plugins read.
     */
    private val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .registerTypeAdapter(Page.Size::class.java, PageSizeAdapter())
        .registerTypeAdapter(PageStorageProcessor.Configuration.Size::class.java, PageProcessorSizeAdapter())
        .registerTypeAdapter(ParametricFilter::class.java, ParametricFilterTypeAdapter())
        .create()
    private val manager = SdkSubpluginManager()
    private val handler = object : CoroutineResultHandler() {}

    /**
     * Records the outcome of a call: success fills value, while error and notImplemented fill
     * error; error joins code and message as "code: message", which the delete test compares
     * whole.
     */
    private class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = "$errorCode: $errorMessage" }
        override fun notImplemented() { error = "notImplemented" }
    }

    /** Sends a call to a subplugin as the channel would and waits for its reply on the main thread. */
    private fun call(plugin: ISdkSubplugin, method: String, arguments: Map<String, Any?>): Reply {
        val reply = Reply()
        val handled = CoroutineScope(Dispatchers.IO).async { plugin.onMethodCall(MethodCall(method, arguments), reply) }
        // Waits at most 500 rounds of 10 ms, about 5 seconds, continuing while the coroutine is
        // still running or no outcome is recorded; it then returns whatever the reply holds, so a
        // timeout shows up as a null value and error in the caller's assertions.
        repeat(500) { if (!handled.isCompleted || (reply.value == null && reply.error == null)) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        return reply
    }

    private fun imageFile(): File {
        // A 40 by 20 solid red PNG in the cache dir; its width and height differ so that a
        // rotation shows in the output size.
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        return File(app.cacheDir, "photo.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    @Test
    fun aPageIsCreatedFromAnImageFileAndDeleted() {
        val sdk = GalleroSDK(app)
        val pages = PageProcessorPlugin(app, manager, sdk, gson)
        val created = call(pages, "createPage", mapOf("originalImageFileUri" to Uri.fromFile(imageFile()).toString()))
        // A missing string reply becomes a failure carrying the recorded error text.
        val page = JSONObject(created.value as? String ?: error(created.error.toString()))
        val original = File(Uri.parse(page.getString("originalImageFileUri")).path!!)
        assertTrue(original.exists())
        assertTrue(page.has("documentImageFileUri"))

        val storage = PageFileStoragePlugin(handler, sdk)
        val deleted = call(storage, "deletePage", mapOf("page" to hashMapOf("pageId" to page.getString("pageId"))))
        // A successful delete answers with an empty string; a second delete of the same id must
        // fail with PageException, so deleting through the channel cannot be repeated.
        assertEquals("", deleted.value)
        assertFalse(original.exists())
        assertEquals("PageException: Could not delete page", call(storage, "deletePage", mapOf("page" to hashMapOf("pageId" to page.getString("pageId")))).error)
    }

    @Test
    fun anEncryptedFileIsReadBackDecrypted() {
        // Storage settings are global in SdkStorageModule, so encryption is switched on for this
        // test only and reset to a default build in finally, keeping other tests on unencrypted
        // files.
        SdkStorageModule.setFileStorageSettings(FileStorageSettings.Builder().useFileEncryption(true).build())
        try {
            val sdk = GalleroSDK(app)
            val file = File(app.cacheDir, "secret.bin")
            sdk.fileIOProcessor().write("plain text".toByteArray(), file)
            // The bytes on disk must differ from the plain text before the test checks that the
            // plugin decrypts them back.
            assertFalse(file.readBytes().contentEquals("plain text".toByteArray()))
            val reply = call(PageFileStoragePlugin(handler, sdk), "getDecryptedDataFromFile", mapOf("fileUri" to Uri.fromFile(file).toString()))
            assertArrayEquals("plain text".toByteArray(), reply.value as ByteArray)
        } finally {
            SdkStorageModule.setFileStorageSettings(FileStorageSettings.Builder().build())
        }
    }

    @Test
    fun aPageIsFilteredAndRotatedThroughTheChannel() {
        val pages = PageProcessorPlugin(app, manager, GalleroSDK(app), gson)
        val page = JSONObject(call(pages, "createPage", mapOf("originalImageFileUri" to Uri.fromFile(imageFile()).toString())).value as String)
        // The created page is turned into a map so it can be sent back as the page argument of the
        // later calls.
        val pageMap = HashMap(page.toMap())

        val filtered = call(pages, "applyImageFilter", mapOf("page" to pageMap, "parametricFilters" to listOf(mapOf("_type" to "GrayscaleFilter"))))
        assertEquals("GrayscaleFilter", JSONObject(filtered.value as? String ?: error(filtered.error.toString())).getJSONArray("parametricFilters").getJSONObject(0).getString("_type"))

        // Worked example: one clockwise rotation of the 40 by 20 image must give a document image
        // 20 wide and 40 high.
        val rotated = call(pages, "rotatePageClockwise", mapOf("page" to pageMap, "rotationsCount" to 1))
        val documentUri = Uri.parse(JSONObject(rotated.value as String).getString("documentImageFileUri"))
        val document = File(documentUri.path!!).readBytes().let { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(20, document.width)
        assertEquals(40, document.height)
    }
}
