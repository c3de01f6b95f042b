package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The texts of the document screens by key. A configuration text that starts with "?" (for
 * example "?cameraIntroDescription") is looked up here under the name after the "?"; keys the
 * JSON gives replace the built-in English ones.
 */
@Immutable
@Parcelize
data class DocumentTextLocalization(
    val strings: LinkedHashMap<String, String> = LinkedHashMap(DEFAULTS),
) : Parcelable {
    constructor(source: Map<String, Any?>) : this(LinkedHashMap(DEFAULTS + source.mapNotNull { (k, v) -> (v as? String)?.let { k to it } }))

    fun toJson(): JSONObject = JSONObject(strings)

    companion object {
        val DEFAULTS = mapOf(
            "cameraIntroDescription" to "Place the document in front of the camera.",
            "cameraUserGuidanceStart" to "Scanning...",
            "cameraPreviewButtonTitle" to "%d Pages",
            "accessibilityDescriptionCameraPreviewButton" to "Show the scanned pages",
            "acknowledgementAcceptButtonTitle" to "Use Scan",
            "acknowledgementRetakeButtonTitle" to "Retake",
            "accessibilityDescriptionAcknowledgementAcceptButton" to "Use the scan",
            "accessibilityDescriptionAcknowledgementRetakeButton" to "Retake the scan",
            "zoomOverlayCancelButtonText" to "Cancel",
            "accessibilityDescriptionZoomOverlayCancelButton" to "Close the zoomed page",
        )
    }
}

/** The texts by key, for the screens' Localization. */
fun DocumentTextLocalization.mappedStrings(): MutableMap<String, String> = strings.toMutableMap()

@JvmName("mappedStringsOf")
fun mappedStrings(localization: DocumentTextLocalization): MutableMap<String, String> = localization.mappedStrings()
