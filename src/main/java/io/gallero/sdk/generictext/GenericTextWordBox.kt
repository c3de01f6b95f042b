/*
 * Describes one recognized word with its confidence and rectangle. The recognizer builds
 * boundingRect by adding the finder rectangle's left and top to the native word rectangle.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenericTextWordBox(

        /**
         * Recognized word.
         */
         val word : String,

        /**
         * Confidence of the recognized word.
         */
         val confidenceValue : Double,

        /**
         * Bounding rectangle relative to the scanned image.
         */
         val boundingRect : Rect
        ) : Parcelable
