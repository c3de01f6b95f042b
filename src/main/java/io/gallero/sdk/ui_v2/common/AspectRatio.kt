/*
 * Stores a width and height pair, 1.0 each by default, and converts it to and from a map or JSON
 * object under the keys "width" and "height".
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class AspectRatio(var width: Double = 1.0, var height: Double = 1.0) : Parcelable {
    companion object {

        @JvmStatic
        fun default(): AspectRatio {
            return AspectRatio()
        }


        @SuppressWarnings("unchecked")
        private fun widthFrom(source: Map<String, Any?>): Double {
            // Any Number is accepted and widened, so {"width": 16, "height": 9} gives 16.0 by 9.0.
            // A present value that is not a number throws instead of using 1.0.
            return if (source.containsKey("width")) {
                (source["width"] as Number).toDouble()
            } else {
                1.0
            }
        }

        @SuppressWarnings("unchecked")
        private fun heightFrom(source: Map<String, Any?>): Double {
            return if (source.containsKey("height")) {
                (source["height"] as Number).toDouble()
            } else {
                1.0
            }
        }
    }

    /**
     * A missing key resets only that side, so {"height": 2} gives 1.0 by 2.0.
     */
    constructor(source: Map<String, Any?>) : this(
        widthFrom(source),
        heightFrom(source),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("width", width)
        json.put("height", height)
        return json
    }

    override fun describeContents(): Int {
        return 0
    }
}
