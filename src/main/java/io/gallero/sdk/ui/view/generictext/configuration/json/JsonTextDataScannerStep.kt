/*
 * Holds one scanning step read from JSON, and being Parcelable lets it be passed through Android
 * bundles. Nullable fields may be omitted, but guidanceText, preferredZoom and aspectRatio always
 * need values.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonTextDataScannerStep(
    var guidanceText: String,
    // is optional
    var pattern: String?,
    // is optional
    var shouldMatchSubstring: Boolean?,
    var preferredZoom: Double,
    var aspectRatio: JsonAspectRatio,
    // is optional
    var unzoomedFinderHeight: Double?,
    // is optional
    var allowedSymbols: String?,
    // is optional
    var significantShakeDelay: Long?
) : Parcelable
