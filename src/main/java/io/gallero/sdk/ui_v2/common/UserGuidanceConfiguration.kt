/*
 * Holds the user guidance settings: whether it is shown, the style of its title text, and its
 * background style. Instances can be built from a key-value map or a JSONObject and written back
 * to JSON. The map constructor reads each key through a private helper. When a key is missing, the
 * helper falls back to the same value as the primary constructor's default, so an empty map gives
 * the same result as default_(). toJson writes all three keys and nests each part's own JSON.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
@Immutable
data class UserGuidanceConfiguration(
    var visible: Boolean = true,
    var title: StyledText = StyledText(
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceLow", false)
    )
) : Parcelable {

    companion object {
        /**
         * Only the key's presence picks the branch. If the key is present but its value is not a
         * Boolean, including null, the cast throws.
         */
        private fun visibleFrom(source: Map<String, Any?>): Boolean =
            if (source.containsKey("visible")) source["visible"] as Boolean else true

        /**
         * The nested map goes to StyledText's map constructor. If the key is missing, the fallback
         * repeats the primary constructor's default title color.
         */
        private fun titleFrom(source: Map<String, Any?>): StyledText =
            if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
                color = GalleroColor("?sbColorOnPrimary", false)
            )

        private fun backgroundFrom(source: Map<String, Any?>): BackgroundStyle =
            if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("?sbColorSurfaceLow", false)
            )

        @JvmStatic
        fun default_() = UserGuidanceConfiguration()
    }

    constructor(source: Map<String, Any?>) : this(
        visibleFrom(source), titleFrom(source), backgroundFrom(source)
    )

    /**
     * The JSON is turned into a map first, so both entry points share the same helpers and
     * fallbacks.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The keys written here are the same keys the map constructor reads.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("title", title.toJson())
        put("background", background.toJson())
    }
}
