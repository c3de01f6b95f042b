/*
 * The texts of the barcode screens. A configuration text that starts with "?" (for example
 * "?sheetSubmitButtonTitle") is looked up under the field of that name: the screen maps the
 * String fields by reflection, so each field name is its JSON key.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Every text has an English default, so an empty map or JSON object yields exactly these values.
 * Other configuration classes point at these fields by name: SheetContent's default title
 * "?multipleSheetTitle" resolves to "%d items" here, and FindAndPickScanningMode's
 * "?findAndPickSheetTitle" resolves to "%d/%d scanned". Renaming a field therefore changes its
 * JSON key and breaks every "?" reference to it.
 */
@Immutable
@Parcelize
data class BarcodeTextLocalization(
    var topBarTitle: String = "Scan Item",
    var topBarCancelButtonTitle: String = "Cancel",
    var userGuidance: String = "Move the finder over a barcode",
    var barcodeSubtitle: String = "Barcode",
    var multipleSheetTitle: String = "%d items",
    var findAndPickSheetTitle: String = "%d/%d scanned",
    var sheetResetButtonTitle: String = "Clear all",
    var sheetSubmitButtonTitle: String = "Submit",
    var sheetStartScanningButtonTitle: String = "Start scanning",
    var sheetPlaceholderTitle: String = "No barcodes here!",
    var sheetPlaceholderSubtitle: String = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
    var manualCountEditDialogTitle: String = "Update count",
    var manualCountEditDialogInfo: String = "Adjust the number of items you scanned.",
    var manualCountEditDialogUpdateButtonTitle: String = "Update",
    var manualCountEditDialogCancelButtonTitle: String = "Cancel",
    var singleModeConfirmationSubmitButtonTitle: String = "Submit",
    var singleModeConfirmationCancelButtonTitle: String = "Close",
    var barcodeInfoMappingLoadingMessage: String = "Loading details...",
    var barcodeInfoMappingErrorStateTitle: String = "Connection Error!",
    var barcodeInfoMappingErrorStateSubtitle: String = "There was an issue loading the barcode data. Please try again.",
    var barcodeInfoMappingErrorStateRetryButtonTitle: String = "Retry",
    var barcodeInfoMappingErrorStateCancelButtonTitle: String = "Cancel",
    var findAndPickCompleteAlertTitle: String = "All codes found!",
    var findAndPickCompleteAlertSubtitle: String = "You have scanned all the codes. Submit them?",
    var findAndPickPartialAlertTitle: String = "Incomplete scan!",
    var findAndPickPartialAlertSubtitle: String = "Some codes are still missing. Submit anyway?",
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButtonTitle: String = "Grant permission",
    var cameraPermissionCloseButtonTitle: String = "Close",
) : Parcelable {
    /** Each String field takes the value the map holds under its name. */
    constructor(source: Map<String, Any?>) : this() {
        // Starts from the defaults set by this(), then walks this class's own declared fields of
        // type String. Kotlin keeps a property's backing field private, which is why isAccessible
        // is set before set(). A key that is missing, null or not a String leaves the default in
        // place, and keys that match no field are ignored. Example: {"topBarTitle": "Scannen",
        // "sheetSubmitButtonTitle": 5, "extra": "x"} changes only topBarTitle.
        BarcodeTextLocalization::class.java.declaredFields.filter { it.type == String::class.java }.forEach { field ->
            (source[field.name] as? String)?.let { field.isAccessible = true; field.set(this, it) }
        }
    }

    // Converts the JSON object with toMap and reuses the map constructor, so both entry points
    // follow the same rules.
    constructor(json: JSONObject) : this(json.toMap())
}
