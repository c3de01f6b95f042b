/*
 * Collects the settings of a license plate scanner screen as one flat set of optional values:
 * colors, texts, camera and finder options, frame-count limits, scan strategy and confirmation
 * dialog content. Every property is a nullable var that defaults to null, so a value can be built
 * empty and filled in field by field. Being Parcelable, the whole set can travel in an Intent or
 * Bundle between Android components.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and reading code from the primary constructor properties,
 * so any property added there is carried along without extra code, and each property's type, such
 * as JsonColor, JsonCameraModule or JsonLicensePlateScanStrategy, must itself be a type Parcelize
 * can write. Because this is a data class, equals, hashCode and copy cover every constructor
 * property, so two configurations are equal only when all fields match. Null here only means the
 * field was not set.
 */
@Parcelize
data class LicensePlateScannerJsonConfiguration(
        var version: String? = null,
        var screen: String? = null,
        var cameraModule: JsonCameraModule? = null,
        /**
         * The camera overlay color
         */
        var cameraOverlayColor: JsonColor? = null,
        /**
         * Title for the cancel button
         */
        var cancelButtonTitle: String? = null,
        var enableCameraButtonTitle: String? = null,
        var enableCameraExplanationText: String? = null,
        var finderLineColor: JsonColor? = null,
        var finderLineWidth: Double? = null,
        /**
         * The text to hint the user where to point the device
         */
        var finderTextHint: String? = null,
        var finderTextHintColor: JsonColor? = null,
        var flashEnabled: Boolean? = null,
        var orientationLockMode: JsonOrientationLockMode? = null,
        var topBarBackgroundColor: JsonColor? = null,
        var topBarButtonsActiveColor: JsonColor? = null,
        var topBarButtonsInactiveColor: JsonColor? = null,

        /**
         * Minimum number of required equal data frames scanning result in a row to
         * consider the latter verified and to finish the scanning process successfully.
         */
        var minNumberOfRequiredFramesWithEqualRecognitionResult: Int? = null,

        /**
         * The maximum number of frames to store and analyse their recognition results.
         */
        var maximumNumberOfAccumulatedFrames: Int? = null,

        var useButtonsAllCaps: Boolean? = null,

        /**
         * The significant shake delay.
         */
        var significantShakeDelay: Long? = null,
        /**
         * Scan and recognition strategy guidelines.
         */
        var scanStrategy: JsonLicensePlateScanStrategy? = null,
        /**
         * The confirmation dialog title.
         */
        var confirmationDialogTitle: String? = null,
        /**
         * The confirmation dialog body message.
         */
        var confirmationDialogMessage: String? = null,
        /**
         * The confirmation dialog accept button title.
         */
        var confirmationDialogConfirmButtonTitle: String? = null,
        /**
         * The confirmation dialog retry button title.
         */
        var confirmationDialogRetryButtonTitle: String? = null,
        /**
         * The confirmation dialog accent color.
         */
        var confirmationDialogAccentColor: JsonColor? = null,

        var confirmationDialogConfirmButtonFilled: Boolean? = null,

        var confirmationDialogConfirmButtonFilledTextColor: JsonColor? = null,

        /**
         * The flag indicating, if the cancel button text should be replaced with an icon
         */
        var replaceCancelButtonWithIcon: Boolean? = null,

        /**
         * The camera preview mode.
         */
        var cameraPreviewMode: JsonCameraPreviewMode? = null,

        /**
         * Enable touch-to-focus.
         */
        var touchToFocusEnabled: Boolean? = null,


) : Parcelable {
}
