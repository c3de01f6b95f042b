/*
 * Runs the wrapper's image jobs under Robolectric with native graphics and checks the image files
 * they produce. Each test writes a 40×20 red PNG to the cache directory, runs a filter or rotation
 * action on its file URI, waits for the delegate's reply, and decodes the file named by its
 * imageFileUri. Both resolved and rejected replies go into one shared results list. setUp clears
 * the SDK initialization reply from that list, so each test counts only its own job's reply. The
 * last test calls the SDK's page storage and page processor directly rather than going through an
 * action.
 */
package io.gallero.sdk_wrapper

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.imagefilters.GrayscaleFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk_wrapper.document.operations.image_filters.ApplyFiltersOnImageAction
import io.gallero.sdk_wrapper.document.operations.image_operations.RotateImageAction
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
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
class ImageJobsTest {
    private val app get() = RuntimeEnvironment.getApplication() as Application
    private val results = mutableListOf<JSONObject>()
    private val delegate = object : SBResultDelegate {
        override fun didResolvePromise(resultAsJSON: JSONObject) { results += resultAsJSON }
        // A rejection also counts toward awaitResults. resultImage then fails on the missing
        // imageFileUri key, not on a timeout.
        override fun didRejectPromise(errorAsJSON: JSONObject) { results += errorAsJSON }
    }

    @Before
    fun setUp() {
        SBDSetupOperations.initializeSdk(app, JSONObject(), delegate)
        // initializeSdk replies once. Waiting for that reply before clearing keeps it from being
        // counted as a job result later.
        awaitResults(1)
        results.clear()
    }

    private fun awaitResults(count: Int) {
        // Polls at most 200 times with a 20 ms sleep, about 4 s in all. Each round idles the main
        // looper so replies posted there are delivered. The exact-count assert also fails if extra
        // replies arrive.
        repeat(200) { if (results.size < count) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(count, results.size)
    }

    /** A red image, 40 wide and 20 high, stored as a PNG file. */
    private fun redImageFile(): File {
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        return File(app.cacheDir, "red.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * single() throws unless exactly one reply arrived. The reply's URI string is turned back into
     * a file path.
     */
    private fun resultImage(): Bitmap = decode(File(Uri.parse(results.single().getString("imageFileUri")).path!!))

    private fun decode(file: File): Bitmap = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    @Test
    fun filtersOnAnImageWriteAFilteredCopy() {
        ApplyFiltersOnImageAction(Uri.fromFile(redImageFile()).toString(), listOf(GrayscaleFilter().toJson()), delegate)()
        awaitResults(1)
        // (20, 10) is the centre of the 40×20 image.
        val pixel = resultImage().getPixel(20, 10)
        // A grey pixel has equal red, green and blue, so two equalities cover all three channels.
        assertEquals(Color.red(pixel), Color.green(pixel))
        assertEquals(Color.green(pixel), Color.blue(pixel))
    }

    @Test
    fun rotatingAnImageSwapsItsSides() {
        RotateImageAction(Uri.fromFile(redImageFile()).toString(), 90.0, delegate)()
        awaitResults(1)
        val rotated = resultImage()
        // A 90° turn swaps the sides, so 40 wide by 20 high becomes 20 wide by 40 high.
        assertEquals(20, rotated.width)
        assertEquals(40, rotated.height)
    }

    @Test
    fun filtersOnAPageRebuildItsDocumentImage() {
        val sdk = GalleroSDK(app)
        val storage = sdk.createPageFileStorage()
        val page = storage.add(decode(redImageFile()), PageStorageProcessor.Configuration())
        val filtered = sdk.createPageProcessor().applyFilter(page, listOf(GrayscaleFilter()))
        assertEquals(listOf(GrayscaleFilter()), filtered.parametricFilters)
        val pixel = storage.getImage(page.pageId, PageFileType.DOCUMENT)!!.getPixel(20, 10)
        // Pure red has red 255 and blue 0. These become equal only if the stored document image
        // was rebuilt with the grey filter.
        assertEquals(Color.red(pixel), Color.blue(pixel))
    }
}
