/*
 * Holds one recognition outcome as an immutable value, built by DefaultGenericTextRecognizer from
 * the native result with word boxes already in whole-image coordinates. Parcelize generates the
 * parcel code, so it can travel through Bundles and Intents.
 */
package io.gallero.sdk.generictext

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenericTextRecognitionResult(

        /**
         * Recognized text string.
         */
        val rawText: String,

        /**
         * Recognition confidence.
         */
        val confidenceValue: Double,

        /**
         * Bounding boxes of the recognized words.
         */
        val wordBoxes: List<GenericTextWordBox>,

        /**
         * `true` if [rawText] passed the validation set on the recognizer, else `false`.
         */
        val validationSuccessful: Boolean
) : Parcelable
