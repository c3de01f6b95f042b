/*
 * The content of the barcode list sheet (multiple and find-and-pick modes): its colours, header
 * title and buttons, the look of each listed item, the empty-list placeholder and swipe-to-delete.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Builds the text-style buttons of this file: clear all, submit, and the count dialog's cancel.
 * The text is the given "?" key into BarcodeTextLocalization, and both background colours share
 * one fixed value with 0.0 as the third BackgroundStyle argument. The foreground is the palette's
 * sbColorOnSurface. Being private and top-level, it is visible only inside this file.
 */
private fun textButton(text: String) = ButtonConfiguration(
    text = text,
    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
    foreground = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false)),
)

/**
 * Every default colour is a "?" reference into Palette, and every "?" text is a reference into
 * BarcodeTextLocalization. "BARCODE_TITLE" has no "?", so it is not looked up there. The
 * start-scanning button alone is built in place, with sbColorPrimary behind sbColorOnPrimary.
 * FindAndPickScanningMode replaces the default title with "?findAndPickSheetTitle".
 */
@Immutable
@Parcelize
data class SheetContent(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var manualCountChangeEnabled: Boolean = true,
    var manualCountOutlineColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var manualCountChangeColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var title: StyledText = StyledText(text = "?multipleSheetTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var clearAllButton: ButtonConfiguration = textButton("?sheetResetButtonTitle"),
    var barcodeItemTitle: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var barcodeItemSubtitle: StyledText = StyledText(text = "?barcodeSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var barcodeItemImageVisible: Boolean = true,
    var submitButton: ButtonConfiguration = textButton("?sheetSubmitButtonTitle"),
    var startScanningButton: ButtonConfiguration = ButtonConfiguration(
        text = "?sheetStartScanningButtonTitle",
        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var placeholderTitle: StyledText = StyledText(text = "?sheetPlaceholderTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var placeholderSubtitle: StyledText = StyledText(text = "?sheetPlaceholderSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var placeholderIconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    var placeholderIcon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
    var swipeToDelete: SwipeToDelete = SwipeToDelete(),
) : Parcelable {
    // Starts from the defaults, then each key that yields a non-null value replaces one field, and
    // absent keys keep their default. A nested object is handed whole to its type's constructor,
    // so the defaults above do not carry over into it. For example, a given clearAllButton object
    // does not inherit textButton's "?sheetResetButtonTitle" text or its colours.
    constructor(source: Map<String, Any?>) : this() {
        source.color("sheetColor")?.let { sheetColor = it }
        source.color("dividerColor")?.let { dividerColor = it }
        // Only the flag is read here. The two manual-count colours below are read from their own
        // keys whether or not the change is enabled.
        source.bool("manualCountChangeEnabled")?.let { manualCountChangeEnabled = it }
        source.color("manualCountOutlineColor")?.let { manualCountOutlineColor = it }
        source.color("manualCountChangeColor")?.let { manualCountChangeColor = it }
        source.obj("title")?.let { title = StyledText(it) }
        source.obj("clearAllButton")?.let { clearAllButton = ButtonConfiguration(it) }
        source.obj("barcodeItemTitle")?.let { barcodeItemTitle = StyledText(it) }
        source.obj("barcodeItemSubtitle")?.let { barcodeItemSubtitle = StyledText(it) }
        source.bool("barcodeItemImageVisible")?.let { barcodeItemImageVisible = it }
        source.obj("submitButton")?.let { submitButton = ButtonConfiguration(it) }
        source.obj("startScanningButton")?.let { startScanningButton = ButtonConfiguration(it) }
        source.obj("placeholderTitle")?.let { placeholderTitle = StyledText(it) }
        source.obj("placeholderSubtitle")?.let { placeholderSubtitle = StyledText(it) }
        source.color("placeholderIconBackground")?.let { placeholderIconBackground = it }
        source.obj("placeholderIcon")?.let { placeholderIcon = IconStyle(it) }
        source.obj("swipeToDelete")?.let { swipeToDelete = SwipeToDelete(it) }
    }

    // Converts with toMap and reuses the map constructor, so JSON and map input follow the same
    // rules.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes all seventeen fields under the names the map constructor reads. Colours and nested
    // objects go through their own toJson; booleans are written as they are.
    fun toJson(): JSONObject = JSONObject().apply {
        put("sheetColor", sheetColor.toJson()); put("dividerColor", dividerColor.toJson())
        put("manualCountChangeEnabled", manualCountChangeEnabled); put("manualCountOutlineColor", manualCountOutlineColor.toJson())
        put("manualCountChangeColor", manualCountChangeColor.toJson()); put("title", title.toJson())
        put("clearAllButton", clearAllButton.toJson()); put("barcodeItemTitle", barcodeItemTitle.toJson())
        put("barcodeItemSubtitle", barcodeItemSubtitle.toJson()); put("barcodeItemImageVisible", barcodeItemImageVisible)
        put("submitButton", submitButton.toJson()); put("startScanningButton", startScanningButton.toJson())
        put("placeholderTitle", placeholderTitle.toJson()); put("placeholderSubtitle", placeholderSubtitle.toJson())
        put("placeholderIconBackground", placeholderIconBackground.toJson()); put("placeholderIcon", placeholderIcon.toJson())
        put("swipeToDelete", swipeToDelete.toJson())
    }
}

/** The dialog for typing a barcode's count by hand. */
@Immutable
@Parcelize
data class ManualCountEditDialog(
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var title: StyledText = StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var info: StyledText = StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var updateButton: ButtonConfiguration = ButtonConfiguration(
        text = "?manualCountEditDialogUpdateButtonTitle",
        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var cancelButton: ButtonConfiguration = textButton("?manualCountEditDialogCancelButtonTitle"),
    var clearTextButton: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurfaceVariant", false)),
) : Parcelable {
    /**
     * Starts from the defaults, so the update button keeps its sbColorPrimary look and the cancel
     * button its textButton look unless the map gives objects for them. A given object replaces
     * the whole button, and a missing or unreadable key keeps the default.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.color("sheetColor")?.let { sheetColor = it }
        source.color("dividerColor")?.let { dividerColor = it }
        source.color("modalOverlayColor")?.let { modalOverlayColor = it }
        source.obj("title")?.let { title = StyledText(it) }
        source.obj("info")?.let { info = StyledText(it) }
        source.obj("updateButton")?.let { updateButton = ButtonConfiguration(it) }
        source.obj("cancelButton")?.let { cancelButton = ButtonConfiguration(it) }
        source.obj("clearTextButton")?.let { clearTextButton = IconStyle(it) }
    }

    /**
     * Writes the eight fields under the same keys the constructor reads.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("sheetColor", sheetColor.toJson()); put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson()); put("title", title.toJson()); put("info", info.toJson())
        put("updateButton", updateButton.toJson()); put("cancelButton", cancelButton.toJson())
        put("clearTextButton", clearTextButton.toJson())
    }
}
