/*
 * Holds a parcelable cancel-button drawable resource id, which is null when unset and is reported
 * by getIterator.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
class GenericDocumentRecognizerNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null
) : Parcelable
