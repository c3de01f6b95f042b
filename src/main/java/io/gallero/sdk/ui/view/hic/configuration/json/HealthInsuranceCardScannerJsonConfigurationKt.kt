/*
 * Turns a configuration object into the list of keys whose fields are set, so a caller can walk
 * only the supplied options instead of testing every nullable field. Each takeIf gives the
 * constant when its field is non-null and null otherwise. listOfNotNull drops the nulls but keeps
 * the written order. The scanner list ends with RecognizerParameters, and that nested object has
 * its own iterator, so a caller can descend into it. Both properties are getters, so each read
 * builds a new list. An object with every field null gives an empty list.
 */
@file:JvmName("HealthInsuranceCardScannerJsonConfigurationKt")

package io.gallero.sdk.ui.view.hic.configuration.json

import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardRecognizerParametersParameter.*
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerParameter.*

internal val HealthInsuranceCardScannerJsonConfiguration.iterator: List<HealthInsuranceCardScannerParameter>
    get() = listOfNotNull(
        Version.takeIf { version != null },
        Screen.takeIf { screen != null },
        CameraModule.takeIf { cameraModule != null },
        CameraOverlayColor.takeIf { cameraOverlayColor != null },
        CancelButtonTitle.takeIf { cancelButtonTitle != null },
        DetectionStatusFailedDetectionText.takeIf { detectionStatusFailedDetectionText != null },
        DetectionStatusFailedValidationText.takeIf { detectionStatusFailedValidationText != null },
        DetectionStatusSuccessText.takeIf { detectionStatusSuccessText != null },
        EnableCameraButtonTitle.takeIf { enableCameraButtonTitle != null },
        EnableCameraExplanationText.takeIf { enableCameraExplanationText != null },
        FinderLineColor.takeIf { finderLineColor != null },
        FinderLineWidth.takeIf { finderLineWidth != null },
        FinderTextHint.takeIf { finderTextHint != null },
        FinderTextHintColor.takeIf { finderTextHintColor != null },
        FlashEnabled.takeIf { flashEnabled != null },
        OrientationLockMode.takeIf { orientationLockMode != null },
        TopBarBackgroundColor.takeIf { topBarBackgroundColor != null },
        TopBarButtonsActiveColor.takeIf { topBarButtonsActiveColor != null },
        TopBarButtonsInactiveColor.takeIf { topBarButtonsInactiveColor != null },
        UseButtonsAllCaps.takeIf { useButtonsAllCaps != null },
        ReplaceCancelButtonWithIcon.takeIf { replaceCancelButtonWithIcon != null },
        CameraPreviewMode.takeIf { cameraPreviewMode != null },
        TouchToFocusEnabled.takeIf { touchToFocusEnabled != null },
        RecognizerParameters.takeIf { recognizerParameters != null }
    )

/**
 * Same pattern for the nested settings. For example, if only minBirthYear and maxExpirationYear
 * are set, the result is [MinBirthYear, MaxExpirationYear]. Only nullness is checked, and no value
 * is validated here.
 */
internal val JsonHealthInsuranceCardRecognizerParameters.iterator: List<HealthInsuranceCardRecognizerParametersParameter>
    get() = listOfNotNull(
        AcceptedCountries.takeIf { acceptedCountries != null },
        MinBirthYear.takeIf { minBirthYear != null },
        MaxBirthYear.takeIf { maxBirthYear != null },
        MinExpirationYear.takeIf { minExpirationYear != null },
        MaxExpirationYear.takeIf { maxExpirationYear != null },
        MaxCountryDetectionAttempts.takeIf { maxCountryDetectionAttempts != null },
        MaxAccumulatedFrameCount.takeIf { maxAccumulatedFrameCount != null },
        MinEqualFrameCount.takeIf { minEqualFrameCount != null }
    )
