/*
 * The AR overlay drawn over detected barcodes: polygons, count badges and item info (single and
 * multiple modes), or the find-and-pick polygons and badges per scanning state.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The look of a barcode's info box next to its polygon, selected or not. */
@Immutable
@Parcelize
data class BarcodeItemConfiguration(
    var imageVisible: Boolean = true,
    var titleSelected: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnPrimary", false)),
    var subtitleSelected: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnPrimary", false)),
    var titleDeselected: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitleDeselected: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var backgroundSelected: PolygonStyle = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
    var backgroundDeselected: PolygonStyle = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0),
) : Parcelable {
    /**
     * Starts from the defaults and overwrites only keys present with the right type:
     * {"imageVisible": "yes"} keeps true, because bool gives null for a string.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.bool("imageVisible")?.let { imageVisible = it }
        // A nested map builds the whole StyledText, which replaces the default one.
        source.obj("titleSelected")?.let { titleSelected = StyledText(it) }
        source.obj("subtitleSelected")?.let { subtitleSelected = StyledText(it) }
        source.obj("titleDeselected")?.let { titleDeselected = StyledText(it) }
        source.obj("subtitleDeselected")?.let { subtitleDeselected = StyledText(it) }
        source.obj("backgroundSelected")?.let { backgroundSelected = PolygonStyle(it) }
        source.obj("backgroundDeselected")?.let { backgroundDeselected = PolygonStyle(it) }
    }

    /**
     * Writes every field, defaults included, with nested styles as their own JSON objects.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("imageVisible", imageVisible); put("titleSelected", titleSelected.toJson())
        put("subtitleSelected", subtitleSelected.toJson()); put("titleDeselected", titleDeselected.toJson())
        put("subtitleDeselected", subtitleDeselected.toJson()); put("backgroundSelected", backgroundSelected.toJson())
        put("backgroundDeselected", backgroundDeselected.toJson())
    }
}

/** Polygons of selected and not yet selected barcodes. */
@Immutable
@Parcelize
data class ArOverlayPolygonConfiguration(
    var visible: Boolean = true,
    var deselected: PolygonStyle = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0),
    var selected: PolygonStyle = PolygonStyle(GalleroColor("?sbColorOnPrimary", false), GalleroColor("?sbColorPositive", false), 3.0, 5.0),
) : Parcelable {
    /**
     * Keys missing or of the wrong type keep the defaults: a positive-coloured outline when
     * deselected, a filled one when selected.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.bool("visible")?.let { visible = it }
        source.obj("deselected")?.let { deselected = PolygonStyle(it) }
        source.obj("selected")?.let { selected = PolygonStyle(it) }
    }

    /**
     * Writes all three fields under the same keys the map constructor reads.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible); put("deselected", deselected.toJson()); put("selected", selected.toJson())
    }
}

/** The AR overlay of the single and multiple modes. */
@Immutable
@Parcelize
data class ArOverlayGeneralConfiguration(
    var visible: Boolean = false,
    var counterBadge: BadgeStyle = BadgeStyle(
        visible = true,
        background = BackgroundStyle(GalleroColor("#000000", false), GalleroColor("?sbColorPositive", false), 2.0),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
    ),
    var automaticSelectionEnabled: Boolean = true,
    var barcodeItemInfoPosition: BarcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
    var polygon: ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration(),
    var barcodeItemConfiguration: BarcodeItemConfiguration = BarcodeItemConfiguration(),
) : Parcelable {
    /**
     * Each nested object is built from its own class defaults, so {"polygon": {"visible": false}}
     * hides the polygons but keeps both default polygon styles.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.bool("visible")?.let { visible = it }
        source.obj("counterBadge")?.let { counterBadge = BadgeStyle(it) }
        source.bool("automaticSelectionEnabled")?.let { automaticSelectionEnabled = it }
        // fromJson uses valueOf, so an unknown position name throws IllegalArgumentException
        // instead of keeping BELOW.
        source.str("barcodeItemInfoPosition")?.let { barcodeItemInfoPosition = BarcodeItemInfoPosition.fromJson(it) }
        source.obj("polygon")?.let { polygon = ArOverlayPolygonConfiguration(it) }
        source.obj("barcodeItemConfiguration")?.let { barcodeItemConfiguration = BarcodeItemConfiguration(it) }
    }

    /**
     * Turns the JSON into a map first, then reads it as above.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The position is written as its constant name, which fromJson reads back.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible); put("counterBadge", counterBadge.toJson())
        put("automaticSelectionEnabled", automaticSelectionEnabled); put("barcodeItemInfoPosition", barcodeItemInfoPosition.toJson())
        put("polygon", polygon.toJson()); put("barcodeItemConfiguration", barcodeItemConfiguration.toJson())
    }
}

/** Find-and-pick polygons by state: partly scanned, not expected (rejected), completed. */
@Immutable
@Parcelize
data class FindAndPickArOverlayPolygonConfiguration(
    var visible: Boolean = true,
    var partiallyScanned: PolygonStyle = PolygonStyle(GalleroColor("?sbColorWarning", false), GalleroColor("#00000000", false), 3.0, 5.0),
    var rejected: PolygonStyle = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
    var completed: PolygonStyle = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0),
) : Parcelable {
    /**
     * Same pattern: only present, correctly typed keys replace the warning, surface and positive
     * outline defaults.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.bool("visible")?.let { visible = it }
        source.obj("partiallyScanned")?.let { partiallyScanned = PolygonStyle(it) }
        source.obj("rejected")?.let { rejected = PolygonStyle(it) }
        source.obj("completed")?.let { completed = PolygonStyle(it) }
    }

    /**
     * Writes the visibility and all three state styles.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible); put("partiallyScanned", partiallyScanned.toJson())
        put("rejected", rejected.toJson()); put("completed", completed.toJson())
    }
}

/** Find-and-pick badges by state. */
@Immutable
@Parcelize
data class FindAndPickBadgeConfiguration(
    var partiallyScanned: BadgeStyle = BadgeStyle(
        background = BackgroundStyle(GalleroColor("#000000", false), GalleroColor("?sbColorWarning", false), 2.0),
        foregroundColor = GalleroColor("?sbColorOnSurface", false),
    ),
    var rejected: BadgeStyle = BadgeStyle(
        background = BackgroundStyle(GalleroColor("#000000", false), GalleroColor("?sbColorSurface", false), 2.0),
        foregroundColor = GalleroColor("?sbColorNegative", false),
    ),
    var completed: BadgeStyle = BadgeStyle(
        background = BackgroundStyle(GalleroColor("#000000", false), GalleroColor("?sbColorPositive", false), 2.0),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
    ),
) : Parcelable {
    /**
     * No visible key here; only the three state badges can be replaced, each as a whole BadgeStyle
     * built from its map.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.obj("partiallyScanned")?.let { partiallyScanned = BadgeStyle(it) }
        source.obj("rejected")?.let { rejected = BadgeStyle(it) }
        source.obj("completed")?.let { completed = BadgeStyle(it) }
    }

    /**
     * Writes the three badges under their state names.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("partiallyScanned", partiallyScanned.toJson()); put("rejected", rejected.toJson()); put("completed", completed.toJson())
    }
}

/** The AR overlay of the find-and-pick mode. */
@Immutable
@Parcelize
data class ArOverlayFindAndPickConfiguration(
    var visible: Boolean = false,
    var automaticSelectionEnabled: Boolean = true,
    var polygon: FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration(),
    var badge: FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration(),
) : Parcelable {
    /**
     * Overlay off and auto-selection on unless the map says otherwise; polygon and badge maps fall
     * back to their own defaults per key.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.bool("visible")?.let { visible = it }
        source.bool("automaticSelectionEnabled")?.let { automaticSelectionEnabled = it }
        source.obj("polygon")?.let { polygon = FindAndPickArOverlayPolygonConfiguration(it) }
        source.obj("badge")?.let { badge = FindAndPickBadgeConfiguration(it) }
    }

    /**
     * Nested polygon and badge are written through their own toJson.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible); put("automaticSelectionEnabled", automaticSelectionEnabled)
        put("polygon", polygon.toJson()); put("badge", badge.toJson())
    }
}
