/*
 * What one step of the text data scanner read: the text and its confidence.
 */
package io.gallero.sdk.ui.view.generictext.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextDataScannerStepResult(
    val text: String,
    val confidence: Float,
) : Parcelable
