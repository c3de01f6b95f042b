/*
 * Builds the document scanning flow configuration from a map or JSON. DocumentScanningFlow hands
 * its screens and outputSettings entries to DocumentScannerScreens and
 * DocumentScannerOutputSettings, and DocumentScannerScreens in turn builds each screen's
 * configuration. All three classes start from their no-argument defaults and then overwrite only
 * the properties whose keys are present, so a partial map changes just what it names.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.ui_v2.common.Palette
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The screens of the document scanning flow. */
@Immutable
@Parcelize
data class DocumentScannerScreens(
    var camera: CameraScreenConfiguration = CameraScreenConfiguration(),
    var review: ReviewScreenConfiguration = ReviewScreenConfiguration(),
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
    var reorderPages: ReorderScreenConfiguration = ReorderScreenConfiguration(),
) : Parcelable {
    /**
     * A present key replaces that screen's whole configuration with one built from its entry
     * alone. The Unit default turns read into a plain "run only if present".
     */
    constructor(source: Map<String, Any?>) : this() {
        source.read("camera", Unit) { camera = CameraScreenConfiguration(it.asMap()) }
        source.read("review", Unit) { review = ReviewScreenConfiguration(it.asMap()) }
        source.read("cropping", Unit) { cropping = CroppingScreenConfiguration(it.asMap()) }
        source.read("reorderPages", Unit) { reorderPages = ReorderScreenConfiguration(it.asMap()) }
    }
}

/** How the scanned document is kept: page limit, default filter, analysis mode, image size limit. */
@Immutable
@Parcelize
data class DocumentScannerOutputSettings(
    var pagesScanLimit: Int = 0,
    var defaultFilter: ParametricFilter? = null,
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.UNFILTERED_DOCUMENT,
    var documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT,
) : Parcelable {
    constructor(source: Map<String, Any?>) : this() {
        // Any Number is accepted and truncated by toInt, so 3.9 becomes 3 and 5L becomes 5.
        source.read("pagesScanLimit", Unit) { pagesScanLimit = (it as Number).toInt() }
        // Only a non-null value is parsed as a ParametricFilter map; a present null value stores
        // null.
        source.read("defaultFilter", Unit) { defaultFilter = it?.let { f -> ParametricFilter(f.asMap()) } }
        source.read("documentAnalysisMode", Unit) { documentAnalysisMode = DocumentAnalysisMode.fromJson(it as String) }
        source.read("documentImageSizeLimit", Unit) { documentImageSizeLimit = (it as Number).toInt() }
    }
}

/**
 * The whole document scanning flow: which document to add pages to (none: a new one), its
 * screens, output settings, look and texts.
 */
@Immutable
@Parcelize
data class DocumentScanningFlow(
    var documentUuid: String? = null,
    var outputSettings: DocumentScannerOutputSettings = DocumentScannerOutputSettings(),
    var screens: DocumentScannerScreens = DocumentScannerScreens(),
    var appearance: DocumentFlowAppearanceConfiguration = DocumentFlowAppearanceConfiguration(),
    var palette: Palette = Palette(),
    var localization: DocumentTextLocalization = DocumentTextLocalization(),
) : Parcelable {
    constructor(source: Map<String, Any?>) : this() {
        // Unlike the ids of CroppingConfiguration, this id may be null. A present non-string value
        // makes the cast throw.
        source.read("documentUuid", Unit) { documentUuid = it as String? }
        source.read("outputSettings", Unit) { outputSettings = DocumentScannerOutputSettings(it.asMap()) }
        source.read("screens", Unit) { screens = DocumentScannerScreens(it.asMap()) }
        source.read("appearance", Unit) { appearance = DocumentFlowAppearanceConfiguration(it.asMap()) }
        source.read("palette", Unit) { palette = Palette(it.asMap()) }
        source.read("localization", Unit) { localization = DocumentTextLocalization(it.asMap()) }
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * default() gives the all-defaults flow, the same as DocumentScanningFlow(), and Java callers
     * can reach it as a static call.
     */
    companion object {
        @JvmStatic
        fun default() = DocumentScanningFlow()
    }
}
