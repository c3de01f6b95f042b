/*
 * Sealed root of the filter family, so every concrete filter is one of the subclasses named in its
 * companion. Each subclass reports a _type tag and serializes itself through toJson. The companion
 * both hands out default instances and rebuilds a subclass from a map by reading that tag. The tag
 * string must therefore agree across _type, toJson and the when branches below.
 */
package io.gallero.sdk.imagefilters

import android.os.Parcelable
import org.json.JSONObject

/**
 * ParametricFilter is an abstract class, which allows to describe underlying image filter fully.
 *
 * This class allows to choose a particular filter to be applied on a results image.
 */
public sealed class ParametricFilter(

) : Parcelable {

    public companion object {
        @JvmStatic
        public fun brightnessFilter(): BrightnessFilter = BrightnessFilter.default()
        @JvmStatic
        public fun colorDocumentFilter(): ColorDocumentFilter = ColorDocumentFilter.default()
        @JvmStatic
        public fun contrastFilter(): ContrastFilter = ContrastFilter.default()
        @JvmStatic
        public fun customBinarizationFilter(): CustomBinarizationFilter = CustomBinarizationFilter.default()
        @JvmStatic
        public fun grayscaleFilter(): GrayscaleFilter = GrayscaleFilter.default()
        @JvmStatic
        public fun legacyFilter(): LegacyFilter = LegacyFilter.default()
        @JvmStatic
        public fun galleroBinarizationFilter(): GalleroBinarizationFilter = GalleroBinarizationFilter.default()
        @JvmStatic
        public fun whiteBlackPointFilter(): WhiteBlackPointFilter = WhiteBlackPointFilter.default()

        /**
         * Dispatches on the "_type" entry, and each subclass's map constructor then reads its own
         * fields with per-field defaults. A missing or unrecognised tag, such as "SepiaFilter",
         * throws IllegalArgumentException with the value in the message.
         */
        @JvmStatic
        public operator fun invoke(source: Map<String, Any?>): ParametricFilter = when (source["_type"]) {
            "BrightnessFilter" -> BrightnessFilter(source)
            "ColorDocumentFilter" -> ColorDocumentFilter(source)
            "ContrastFilter" -> ContrastFilter(source)
            "CustomBinarizationFilter" -> CustomBinarizationFilter(source)
            "GrayscaleFilter" -> GrayscaleFilter(source)
            "LegacyFilter" -> LegacyFilter(source)
            "GalleroBinarizationFilter" -> GalleroBinarizationFilter(source)
            "WhiteBlackPointFilter" -> WhiteBlackPointFilter(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
    }

    /**
     * Implementations put "_type" alongside their fields, which is what lets invoke choose the
     * right class later.
     */
    public abstract fun toJson(): JSONObject

    /**
     * Must equal the string invoke matches on, for example "LegacyFilter" for LegacyFilter.
     */
    public abstract val _type: String

}
