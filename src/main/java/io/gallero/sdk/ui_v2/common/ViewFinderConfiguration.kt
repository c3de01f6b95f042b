/*
 * Holds the view finder settings: whether it is shown, its frame style, the color of the overlay
 * outside it, and its aspect ratio. The map and JSONObject constructors read each key through a
 * private helper. When a key is missing, the helper falls back to the same value as the primary
 * constructor's default. For example, an empty map gives a visible cornered finder with stroke
 * width 2.0 and corner radius 10.0 at a 1:1 ratio. toJson writes all four keys, delegating each
 * nested value to its own toJson.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
@Immutable
data class ViewFinderConfiguration(
    /**
     * Whether the view finder is visible or not.
     */
    var visible: Boolean = true,
    /**
     * The view finder style.
     * @see [FinderCorneredStyle]
     */
    var style: FinderStyle = FinderCorneredStyle(
        strokeColor = GalleroColor("?sbColorSurface", false), strokeWidth = 2.0, cornerRadius = 10.0
    ),
    /**
     * The color of the overlay area outside the finder view.
     */
    var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    /**
     * Defines the aspect ratio of the rectangle for the view finder.
     */
    var aspectRatio: AspectRatio = AspectRatio(width = 1.0, height = 1.0),
) : Parcelable {

    companion object {
        private fun visibleFrom(source: Map<String, Any?>): Boolean =
            if (source.containsKey("visible")) source["visible"] as Boolean else true

        /**
         * A present key must hold a nested map, which FinderStyle builds the style from. If the
         * key is missing, the cornered style with the default stroke and radius is used.
         */
        private fun styleFrom(source: Map<String, Any?>): FinderStyle =
            if (source.containsKey("style")) FinderStyle(source["style"] as Map<String, Any?>) else FinderCorneredStyle(
                strokeColor = GalleroColor("?sbColorSurface", false), strokeWidth = 2.0, cornerRadius = 10.0
            )

        /**
         * Unlike the other nested values, the overlay color is read as a plain string and wrapped
         * with false as its second argument. A value that is not a String makes the cast throw.
         */
        private fun overlayColorFrom(source: Map<String, Any?>): GalleroColor =
            if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false) else GalleroColor(
                "?sbColorSurfaceLow", false
            )

        /**
         * The nested map must describe the ratio. If the key is missing, width 1.0 and height 1.0
         * give a square finder.
         */
        private fun aspectRatioFrom(source: Map<String, Any?>): AspectRatio =
            if (source.containsKey("aspectRatio")) AspectRatio(source["aspectRatio"] as Map<String, Any?>) else AspectRatio(
                width = 1.0, height = 1.0
            )

        @JvmStatic
        fun default_() = ViewFinderConfiguration()
    }

    constructor(source: Map<String, Any?>) : this(
        visibleFrom(source), styleFrom(source), overlayColorFrom(source), aspectRatioFrom(source)
    )

    /**
     * The JSONObject is converted to a map, so the same fallbacks apply to JSON input.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible)
        put("style", style.toJson())
        put("overlayColor", overlayColor.toJson())
        put("aspectRatio", aspectRatio.toJson())
    }
}
