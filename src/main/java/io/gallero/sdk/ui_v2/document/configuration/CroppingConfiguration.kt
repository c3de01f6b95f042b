/*
 * Holds the settings of the cropping screen for one page of a stored document and converts them
 * from and to JSON. A JSONObject is first turned into a map and then read key by key. documentUuid
 * and pageUuid are required, and every other key falls back to its default when absent. toJson
 * writes the same keys back, each nested part through its own toJson.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.Palette
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** What the cropping screen edits (one page of a stored document) and how it looks. */
@Immutable
@Parcelize
data class CroppingConfiguration(
    var documentUuid: String,
    var pageUuid: String,
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.UNFILTERED_DOCUMENT,
    var palette: Palette = Palette(),
    var localization: DocumentTextLocalization = DocumentTextLocalization(),
    var appearance: DocumentFlowAppearanceConfiguration = DocumentFlowAppearanceConfiguration(),
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
) : Parcelable {
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A missing or non-string id makes the cast throw. The other fallbacks repeat the parameter
     * defaults, so a changed default must be changed in both places.
     */
    constructor(source: Map<String, Any?>) : this(
        documentUuid = source["documentUuid"] as String,
        pageUuid = source["pageUuid"] as String,
        documentAnalysisMode = source.read("documentAnalysisMode", DocumentAnalysisMode.UNFILTERED_DOCUMENT) { DocumentAnalysisMode.fromJson(it as String) },
        palette = source.read("palette", Palette()) { Palette(it.asMap()) },
        localization = source.read("localization", DocumentTextLocalization()) { DocumentTextLocalization(it.asMap()) },
        appearance = source.read("appearance", DocumentFlowAppearanceConfiguration()) { DocumentFlowAppearanceConfiguration(it.asMap()) },
        cropping = source.read("cropping", CroppingScreenConfiguration()) { CroppingScreenConfiguration(it.asMap()) },
    )

    /**
     * Uses the same key names the map constructor reads.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("documentUuid", documentUuid); put("pageUuid", pageUuid)
        put("documentAnalysisMode", documentAnalysisMode.toJson()); put("palette", palette.toJson())
        put("localization", localization.toJson()); put("appearance", appearance.toJson()); put("cropping", cropping.toJson())
    }
}
