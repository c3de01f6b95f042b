/*
 * Holds optional native-only scanner settings, all nullable and mutable, that can be written to a
 * Parcel.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcelable
import io.gallero.sdk.imagefilters.ParametricFilter
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, and the null defaults
 * allow an empty instance.
 */
@Parcelize
internal class DocumentScannerNativeConfiguration(
    var delayAfterFocusCompleteMs: Long? = null,
    var drawPolygonShadows: Boolean? = null,
    var shutterSoundEnabled: Boolean? = null,
    var forceMaxSnappingSize: Boolean? = null,
    var hardwareSnapButton: Int? = null,
    var defaultPageParametricFilter: ParametricFilter? = null
) : Parcelable
