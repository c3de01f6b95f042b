/*
 * Holds an optional, mutable set of settings for a batch barcode scanner screen: finder and top
 * bar colours, camera choices, accepted barcode formats, checksum and text-length rules, and the
 * texts and colours of the results details. Every setting is a nullable var that starts as null,
 * so an instance can be built empty and then filled in step by step. Any subset can be left unset.
 * The class carries no logic of its own, and all behaviour comes from the generated data class and
 * Parcelable members.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeDocumentFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodeFormat
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonEngineMode
import io.gallero.sdk.ui.configuration.json.JsonGs1HandlingMode
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import io.gallero.sdk.ui.configuration.json.JsonSelectionOverlayConfiguration
import io.gallero.sdk.ui.configuration.json.JsonZoomRange
import kotlinx.parcelize.Parcelize

/**
 * The Parcelize plugin generates writeToParcel and CREATOR from the primary constructor
 * properties, in declaration order, so every property type, including the lists and nested Json
 * types, must be one that Parcel can write. Reordering, removing or retyping a parameter changes
 * the parcel layout, and also breaks positional constructor calls. A new parameter with a null
 * default, added at the end, keeps named and empty constructor calls compiling. The data class
 * equals, hashCode, copy and toString cover all these properties. Because they are vars, mutating
 * an instance after it is used as a hash key changes its hash code, and copy gives a new outer
 * object that still shares the same list and nested objects.
 */
@Parcelize
data class BatchBarcodeScannerJsonConfiguration(
    var version: String? = null, // Nullable
    var screen: String? = null, // Nullable
    var acceptedDocumentFormats: List<JsonBarcodeDocumentFormat>? = null, // Nullable
    var barcodesExtensionFilter: JsonBarcodesExtensionFilter? = null, // Nullable
    var cameraOverlayColor: JsonColor? = null, // Nullable
    var cameraModule: JsonCameraModule? = null, // Nullable
    var cameraZoomFactor: Double? = null, // Nullable
    var cameraZoomRange: JsonZoomRange? = null, // Nullable
    var cancelButtonTitle: String? = null, // Nullable
    var engineMode: JsonEngineMode? = null, // Nullable
    var finderLineColor: JsonColor? = null, // Nullable
    var finderLineWidth: Double? = null, // Nullable
    var finderTextHint: String? = null, // Nullable
    var finderTextHintColor: JsonColor? = null, // Nullable
    var finderAspectRatio: JsonAspectRatio? = null, // Nullable
    var flashEnabled: Boolean? = null, // Nullable
    var touchToFocusEnabled: Boolean? = null, // Nullable
    var orientationLockMode: JsonOrientationLockMode? = null, // Nullable
    var minimumTextLength: Int? = null, // Nullable
    var maximumTextLength: Int? = null, // Nullable
    var minimum1DBarcodesQuietZone: Int? = null, // Nullable
    var minFocusDistanceLock: Boolean? = null, // Nullable
    var stripCheckDigits: Boolean? = null, // Nullable
    var useIATA2OF5Checksum: Boolean? = null, // Nullable
    var useCode11Checksum: Boolean? = null, // Nullable
    var successBeepEnabled: Boolean? = null, // Nullable
    var topBarBackgroundColor: JsonColor? = null, // Nullable
    var topBarButtonsColor: JsonColor? = null, // Nullable
    var topBarButtonsInactiveColor: JsonColor? = null, // Nullable
    var barcodeFormats: List<JsonBarcodeFormat>? = null, // Nullable
    var useButtonsAllCaps: Boolean? = null, // Nullable
    var gs1HandlingMode: JsonGs1HandlingMode? = null, // Nullable
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm? = null, // Nullable
    var australiaPostCustomerFormat: JsonAustraliaPostCustomerFormat? = null, // Nullable
    var lowPowerMode: Boolean? = null, // Nullable
    var barcodesCountText: String? = null, // Nullable
    var barcodesCountTextColor: JsonColor? = null, // Nullable
    var clearButtonTitle: String? = null, // Nullable
    var detailsActionColor: JsonColor? = null, // Nullable
    var detailsBackgroundColor: JsonColor? = null, // Nullable
    var detailsPrimaryColor: JsonColor? = null, // Nullable
    var enableCameraButtonTitle: String? = null, // Nullable
    var enableCameraExplanationText: String? = null, // Nullable
    var fetchingStateText: String? = null, // Nullable
    var noBarcodesTitle: String? = null, // Nullable
    var submitButtonTitle: String? = null, // Nullable
    var replaceCancelButtonWithIcon: Boolean? = null, // Nullable
    var cameraPreviewMode: JsonCameraPreviewMode? = null, // Nullable
    var autoCancelTimeout: Int? = null, // Nullable
    var initialScanDelay: Double? = null, // Nullable
    var viewFinderEnabled: Boolean? = null, // Nullable
    var overlayConfiguration: JsonSelectionOverlayConfiguration? = null // Nullable
) : Parcelable
