/*
 * Multiple-barcode scanning: codes gather in a list sheet (counted or unique), can be counted up
 * and down, edited, swiped away, and are submitted together.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Defaults: COUNTING mode, a 1000 ms repeat delay and no submission of an empty list. The sheet
 * content keeps SheetContent's own "?multipleSheetTitle" title.
 */
@Immutable
@Parcelize
data class MultipleScanningMode(
    var mode: MultipleBarcodesScanningMode = MultipleBarcodesScanningMode.COUNTING,
    var sheet: Sheet = Sheet(),
    var sheetContent: SheetContent = SheetContent(),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(),
    var allowEmptySubmission: Boolean = false,
    /** Milliseconds before a code still in view is counted again (COUNTING). */
    var countingRepeatDelay: Int = 1000,
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(),
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(),
) : BarcodeUseCase() {
    /**
     * Not parcelled, since Parcelize covers only primary-constructor properties; toJson writes it
     * as "_type".
     */
    @IgnoredOnParcel
    override val _type: String = "MultipleScanningMode"

    /**
     * Starts from all defaults, then each key for which the helpers return non-null replaces one
     * field; absent keys leave the default.
     */
    constructor(source: Map<String, Any?>) : this() {
        // fromJson uses valueOf, so the text must match an enum name exactly ("COUNTING" or
        // "UNIQUE"); any other string throws IllegalArgumentException.
        source.str("mode")?.let { mode = MultipleBarcodesScanningMode.fromJson(it) }
        source.obj("sheet")?.let { sheet = Sheet(it) }
        source.obj("sheetContent")?.let { sheetContent = SheetContent(it) }
        source.obj("manualCountEditDialog")?.let { manualCountEditDialog = ManualCountEditDialog(it) }
        source.bool("allowEmptySubmission")?.let { allowEmptySubmission = it }
        source.int("countingRepeatDelay")?.let { countingRepeatDelay = it }
        source.obj("arOverlay")?.let { arOverlay = ArOverlayGeneralConfiguration(it) }
        source.obj("barcodeInfoMapping")?.let { barcodeInfoMapping = BarcodeInfoMapping(it) }
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes the same keys the map constructor reads, with mode as its enum name and nested
     * objects through their own toJson.
     */
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("mode", mode.toJson()); put("sheet", sheet.toJson()); put("sheetContent", sheetContent.toJson())
        put("manualCountEditDialog", manualCountEditDialog.toJson()); put("allowEmptySubmission", allowEmptySubmission)
        put("countingRepeatDelay", countingRepeatDelay); put("arOverlay", arOverlay.toJson())
        put("barcodeInfoMapping", barcodeInfoMapping.toJson())
    }

    /**
     * Java-visible factory that returns an all-default instance.
     */
    companion object {
        @JvmStatic
        fun default_() = MultipleScanningMode()
    }
}
