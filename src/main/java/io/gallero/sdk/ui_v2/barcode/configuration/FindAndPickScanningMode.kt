/*
 * Find and pick: the caller lists the barcodes it expects and how many of each; scanned codes are
 * counted against that list, unexpected ones are rejected, and the list is submitted complete (or
 * partly, when allowed), optionally after a confirmation dialog.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Defaults: colours are "?" references into Palette, texts are "?" references into
 * BarcodeTextLocalization, partial submission is refused, the confirmation dialog is off and the
 * partial-scan dialog is on. The sheet title and both dialogs get find-and-pick texts here,
 * replacing the ones SheetContent and GalleroAlertDialog carry by themselves.
 */
@Immutable
@Parcelize
data class FindAndPickScanningMode(
    var scanningCompletedColor: GalleroColor = GalleroColor("?sbColorPositive", false),
    var scanningPartiallyColor: GalleroColor = GalleroColor("?sbColorWarning", false),
    var scanningNotScannedColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var allowPartialScan: Boolean = false,
    var expectedBarcodes: List<ExpectedBarcode> = listOf(),
    /** Milliseconds before a code still in view is counted again. */
    var countingRepeatDelay: Int = 1000,
    var sheet: Sheet = Sheet(),
    var sheetContent: SheetContent = SheetContent(title = StyledText(text = "?findAndPickSheetTitle", color = GalleroColor("?sbColorOnSurface", false))),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(),
    var arOverlay: ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(),
    var confirmationAlertDialogEnabled: Boolean = false,
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?findAndPickCompleteAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = "?findAndPickCompleteAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    ),
    var partialScannedAlertDialogEnabled: Boolean = true,
    var partialScannedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(
        title = StyledText(text = "?findAndPickPartialAlertTitle", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = StyledText(text = "?findAndPickPartialAlertSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    ),
) : BarcodeUseCase() {
    // Parcelize writes only primary-constructor properties, so this constant is marked as not
    // parcelled. Every instance gets the same value, and toJson writes it first under "_type".
    @IgnoredOnParcel
    override val _type: String = "FindAndPickScanningMode"

    // Calls this() first so every field holds its default, then overrides only the keys for which
    // the helpers return non-null. Each line sets a different field, so the order of the lines
    // doesn't matter.
    constructor(source: Map<String, Any?>) : this() {
        source.color("scanningCompletedColor")?.let { scanningCompletedColor = it }
        source.color("scanningPartiallyColor")?.let { scanningPartiallyColor = it }
        source.color("scanningNotScannedColor")?.let { scanningNotScannedColor = it }
        source.bool("allowPartialScan")?.let { allowPartialScan = it }
        // Generic types are erased, so as? only checks that the value is a List; each element is
        // cast when it reaches ExpectedBarcode. A present list replaces the default wholly, and an
        // empty list leaves nothing expected.
        @Suppress("UNCHECKED_CAST")
        (source["expectedBarcodes"] as? List<Map<String, Any?>>)?.let { list -> expectedBarcodes = list.map { ExpectedBarcode(it) } }
        source.int("countingRepeatDelay")?.let { countingRepeatDelay = it }
        source.obj("sheet")?.let { sheet = Sheet(it) }
        // A given sheetContent object is built over SheetContent's own defaults, whose title is
        // "?multipleSheetTitle". The find-and-pick title therefore survives only when this key is
        // absent or the object sets its own title.
        source.obj("sheetContent")?.let { sheetContent = SheetContent(it) }
        source.obj("manualCountEditDialog")?.let { manualCountEditDialog = ManualCountEditDialog(it) }
        source.obj("arOverlay")?.let { arOverlay = ArOverlayFindAndPickConfiguration(it) }
        source.bool("confirmationAlertDialogEnabled")?.let { confirmationAlertDialogEnabled = it }
        // The same holds for both dialogs: a given object starts from GalleroAlertDialog's empty
        // title and subtitle texts, not from the find-and-pick texts above.
        source.obj("confirmationAlertDialog")?.let { confirmationAlertDialog = GalleroAlertDialog(it) }
        source.bool("partialScannedAlertDialogEnabled")?.let { partialScannedAlertDialogEnabled = it }
        source.obj("partialScannedAlertDialog")?.let { partialScannedAlertDialog = GalleroAlertDialog(it) }
    }

    constructor(json: JSONObject) : this(json.toMap())

    // Writes every field under the key the map constructor reads, with nested objects through
    // their own toJson. It also writes the "_type" key, which the constructors never read.
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("scanningCompletedColor", scanningCompletedColor.toJson()); put("scanningPartiallyColor", scanningPartiallyColor.toJson())
        put("scanningNotScannedColor", scanningNotScannedColor.toJson()); put("allowPartialScan", allowPartialScan)
        put("expectedBarcodes", org.json.JSONArray(expectedBarcodes.map { it.toJson() }))
        put("countingRepeatDelay", countingRepeatDelay); put("sheet", sheet.toJson()); put("sheetContent", sheetContent.toJson())
        put("manualCountEditDialog", manualCountEditDialog.toJson()); put("arOverlay", arOverlay.toJson())
        put("confirmationAlertDialogEnabled", confirmationAlertDialogEnabled); put("confirmationAlertDialog", confirmationAlertDialog.toJson())
        put("partialScannedAlertDialogEnabled", partialScannedAlertDialogEnabled); put("partialScannedAlertDialog", partialScannedAlertDialog.toJson())
    }

    // @JvmStatic lets Java call FindAndPickScanningMode.default_() without going through
    // Companion; it returns an instance with all defaults.
    companion object {
        @JvmStatic
        fun default_() = FindAndPickScanningMode()
    }
}
