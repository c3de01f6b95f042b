package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import kotlinx.parcelize.Parcelize

/**
 * Text data scanner parameters that are set natively instead of via the JSON configuration.
 */
@Parcelize
class TextDataScannerNativeConfiguration(
    // is optional
    @DrawableRes
    var cancelButtonIcon: Int? = null,

    // is optional
    var validationCallback: Class<out TextDataScannerStep.GenericTextValidationCallback>? = null,

    // is optional
    var cleanRecognitionResultCallback: Class<out TextDataScannerStep.CleanRecognitionResultCallback>? = null
) : Parcelable
