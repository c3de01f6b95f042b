/*
 * Single-barcode scanning: the first accepted code ends the scan, optionally after a confirmation
 * sheet showing the code (and its mapped data) with submit and cancel buttons.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Defaults: no confirmation sheet and the code image shown. Submit is drawn in sbColorPrimary with
 * sbColorOnPrimary text, and cancel is a text-style button in sbColorPrimary. The button texts are
 * "?" references into BarcodeTextLocalization, which holds "Submit" and "Close". "BARCODE_TITLE"
 * and "BARCODE_SUBTITLE" carry no "?" and are not looked up there. Colours are "?" references into
 * Palette.
 */
@Immutable
@Parcelize
data class SingleScanningMode(
    /** Shows the scanned code in a sheet to confirm before the scan ends. */
    var confirmationSheetEnabled: Boolean = false,
    var barcodeImageVisible: Boolean = true,
    var barcodeTitle: StyledText = StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
    var barcodeSubtitle: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var submitButton: ButtonConfiguration = ButtonConfiguration(
        text = "?singleModeConfirmationSubmitButtonTitle",
        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "?singleModeConfirmationCancelButtonTitle",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
    ),
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(),
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(),
) : BarcodeUseCase() {
    /**
     * Kept out of the parcel because Parcelize covers only primary-constructor properties; toJson
     * writes it as "_type".
     */
    @IgnoredOnParcel
    override val _type: String = "SingleScanningMode"

    /**
     * Starts from the defaults, then each key with a non-null helper result replaces its field; a
     * key that is absent keeps the default. Button and text objects are handed whole to their
     * constructors, so a given submitButton does not inherit the text or colours set above.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.bool("confirmationSheetEnabled")?.let { confirmationSheetEnabled = it }
        source.bool("barcodeImageVisible")?.let { barcodeImageVisible = it }
        source.obj("barcodeTitle")?.let { barcodeTitle = StyledText(it) }
        source.obj("barcodeSubtitle")?.let { barcodeSubtitle = StyledText(it) }
        source.color("sheetColor")?.let { sheetColor = it }
        source.color("dividerColor")?.let { dividerColor = it }
        source.color("modalOverlayColor")?.let { modalOverlayColor = it }
        source.obj("submitButton")?.let { submitButton = ButtonConfiguration(it) }
        source.obj("cancelButton")?.let { cancelButton = ButtonConfiguration(it) }
        // arOverlay and barcodeInfoMapping use the same types as in MultipleScanningMode, so both
        // modes accept the same JSON shape for these keys.
        source.obj("arOverlay")?.let { arOverlay = ArOverlayGeneralConfiguration(it) }
        source.obj("barcodeInfoMapping")?.let { barcodeInfoMapping = BarcodeInfoMapping(it) }
    }

    /**
     * JSON input goes through toMap and then the same map rules.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all eleven fields, plus "_type", under the keys the map constructor reads.
     */
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("confirmationSheetEnabled", confirmationSheetEnabled); put("barcodeImageVisible", barcodeImageVisible)
        put("barcodeTitle", barcodeTitle.toJson()); put("barcodeSubtitle", barcodeSubtitle.toJson())
        put("sheetColor", sheetColor.toJson()); put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson()); put("submitButton", submitButton.toJson())
        put("cancelButton", cancelButton.toJson()); put("arOverlay", arOverlay.toJson())
        put("barcodeInfoMapping", barcodeInfoMapping.toJson())
    }

    /**
     * Java-callable factory for an all-default instance, matching the other modes' default_().
     */
    companion object {
        @JvmStatic
        fun default_() = SingleScanningMode()
    }
}
