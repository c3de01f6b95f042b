/*
 * Declares the contract between the crop editor view and its view model.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.core.contourdetector.Line2D
import kotlinx.coroutines.flow.StateFlow

/**
 * The view gets its view model once through attachViewModel. From then on it reads the image,
 * lines, rotation and polygon from the flows and reports edits and clicks through the callbacks.
 */
interface IEditPolygonView {

    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {
        val image: StateFlow<Bitmap?>
        val horizontal: StateFlow<List<Line2D>>
        val vertical: StateFlow<List<Line2D>>
        val rotation: StateFlow<ImageRotation>
        val polygon: StateFlow<List<PointF>>
        val fullPolygonSelected: StateFlow<Boolean>
        val isProcessing: StateFlow<Boolean>

        fun onSelectedPolygonStateChanged(selected: Boolean)
        // Called with the polygon after the user moves a corner. EditPolygonViewModel copies the
        // points and clears fullPolygonSelected.
        fun onPolygonUpdated(polygon: List<PointF>)
        fun onRotateClick()
        fun onResetClick()
        fun onDetectClick()
        fun onCancelClick()
        fun onSaveClick()
        fun onLicenseInvalid()
    }
}
