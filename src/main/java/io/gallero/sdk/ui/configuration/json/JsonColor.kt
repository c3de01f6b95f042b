/*
 * Holds a color as its hex string and turns it into a packed Android color int only when toSdk is
 * called.
 */
package io.gallero.sdk.ui.configuration.json

import android.graphics.Color
import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.parcelize.Parcelize

/**
 * Color given as a hex string accepted by [Color.parseColor], e.g.
 * "#E2001A" or "#DD00FF11".
 */
@Parcelize
data class JsonColor(
    val hexString: String,
) : Parcelable {
    @ColorInt
    fun toSdk(): Int {
        // Color.parseColor throws IllegalArgumentException on strings it cannot parse, so a bad
        // hexString fails here, not at construction.
        return Color.parseColor(hexString)
    }
}
