/*
 * Defines the closed set of finder styles and rebuilds the matching subtype from a map by its
 * "_type" tag, the same tag each subtype writes in toJson, so saved styles can be read back.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import org.json.JSONObject

@Immutable
sealed class FinderStyle : Parcelable {
    abstract val _type: String

    abstract fun toJson(): JSONObject

    companion object {

        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): FinderStyle {
            return when (source["_type"]) {
                "FinderCorneredStyle" -> FinderCorneredStyle(source)
                "FinderStrokedStyle" -> FinderStrokedStyle(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        @JvmStatic
        fun finderStrokedStyle() = FinderStrokedStyle.default_()

        @JvmStatic
        fun finderCorneredStyle() = FinderCorneredStyle.default_()
    }
}
