/*
 * State of the crop editor for one stored page: it loads the page's image and detected polygon,
 * turns the image, resets the polygon to the full image or detects it again, and on save writes
 * the page with the edited polygon and rotation (which regenerates its document image). A licence
 * failure cancels the screen with the invalid-licence event.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the page being edited together with the polygon that will be saved. The view observes the
 * flows and reports drags and clicks back through the callbacks, and navigation leaves through
 * navChannel.
 */
class EditPolygonViewModel(
    private val detectPolygonOnPage: DetectPolygonOnPageUseCase,
    private val pageProcessor: PageProcessor,
) : ViewModel(), IEditPolygonView.ViewModel {

    override val image = MutableStateFlow<Bitmap?>(null)
    override val horizontal = MutableStateFlow<List<Line2D>>(emptyList())
    override val vertical = MutableStateFlow<List<Line2D>>(emptyList())
    override val rotation = MutableStateFlow(ImageRotation.NONE)
    override val polygon = MutableStateFlow<List<PointF>>(emptyList())
    override val fullPolygonSelected = MutableStateFlow(false)
    override val isProcessing = MutableStateFlow(false)

    private val navChannel = Channel<Event>(Channel.BUFFERED)
    val navEvents: Flow<Event> = navChannel.receiveAsFlow()

    /**
     * Null until setPage is called, and both detect and onSaveClick return early while it is null.
     */
    private var page: Page? = null
    /**
     * The last polygon found by detection, or the full polygon if detection gave none.
     * onDetectClick restores it.
     */
    private var detectedPolygon: List<PointF> = emptyList()
    /**
     * The polygon that onSaveClick writes. Drags, reset, detect and setPage all change it.
     */
    private var editedPolygon: List<PointF> = emptyList()
    /**
     * The number of quarter turns applied so far, kept in the range 0 to 3. For example, four
     * rotate clicks bring it back to 0.
     */
    private var turns = 0

    fun setPage(page: Page) {
        this.page = page
        editedPolygon = page.polygon
        // A page that already has a polygon keeps it, but detection still runs to load the image,
        // the lines and the detected polygon.
        detect(keepPagePolygon = page.polygon.isNotEmpty())
    }

    private fun detect(keepPagePolygon: Boolean) {
        val current = page ?: return
        isProcessing.value = true
        viewModelScope.launch {
            // Only the first emission of the detection flow is used, and an empty flow gives null.
            val lines = detectPolygonOnPage.detectPolygonOnPage(current).firstOrNull()
            lines?.let {
                image.value = it.bitmap
                horizontal.value = it.horizontal.orEmpty()
                vertical.value = it.vertical.orEmpty()
            }
            // With no detection result, the detected polygon falls back to the full polygon, so
            // Detect then behaves like Reset.
            detectedPolygon = lines?.polygon ?: PolygonHelper.getFullPolygon()
            setPolygon(if (keepPagePolygon) current.polygon else detectedPolygon)
            isProcessing.value = false
        }
    }

    private fun setPolygon(newPolygon: List<PointF>) {
        editedPolygon = newPolygon
        polygon.value = newPolygon
        // The polygons are compared point by point, so a detected polygon that equals the full one
        // also counts as full.
        fullPolygonSelected.value = newPolygon == PolygonHelper.getFullPolygon()
    }

    override fun onSelectedPolygonStateChanged(selected: Boolean) = Unit

    override fun onPolygonUpdated(polygon: List<PointF>) {
        // Each point is copied, so later changes to the view's PointF objects do not alter the
        // stored polygon. Any drag clears the full flag, even one that ends back on the full
        // polygon.
        editedPolygon = polygon.map { PointF(it.x, it.y) }
        fullPolygonSelected.value = false
    }

    override fun onRotateClick() {
        turns = (turns + 1) % 4
        // Picks the rotation whose degrees equal turns times 90; for example, 3 turns gives 270.
        // first throws if no rotation has that value.
        rotation.value = ImageRotation.values().first { it.degrees == turns * 90 }
    }

    override fun onResetClick() = setPolygon(PolygonHelper.getFullPolygon())

    override fun onDetectClick() = setPolygon(detectedPolygon)

    override fun onCancelClick() {
        // trySend does not suspend, and the event waits in the buffered channel until the activity
        // collects it.
        navChannel.trySend(CommonNavigationEvent.Cancel)
    }

    override fun onSaveClick() {
        val current = page ?: return
        isProcessing.value = true
        viewModelScope.launch {
            // The page processor runs on the IO dispatcher, while the flows are updated back on
            // the view model's scope.
            val saved = withContext(Dispatchers.IO) {
                val edited = current.copy(polygon = editedPolygon)
                // With rotation, rotate receives the quarter-turn count. Without it, the page's
                // own parametric filters are applied again to the edited copy.
                if (turns != 0) pageProcessor.rotate(edited, turns) else pageProcessor.applyFilter(edited, edited.parametricFilters)
            }
            isProcessing.value = false
            // Returns the page that the processor produced, not the local copy.
            navChannel.trySend(CroppingNavigationEvent.PageSaved(saved))
        }
    }

    override fun onLicenseInvalid() {
        navChannel.trySend(CommonNavigationEvent.InvalidLicense)
    }
}
