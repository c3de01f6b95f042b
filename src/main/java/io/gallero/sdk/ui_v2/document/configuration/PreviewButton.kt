/*
 * Roots a closed family of preview-button modes. The companion's invoke reads a string-keyed map
 * and hands it to the map constructor of the subclass named by its "_type" entry. The other
 * helpers return each subclass's default instance.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import org.json.JSONObject

/**
 * Defines the UI-mode of the preview button.
 */
@Immutable
public sealed class PreviewButton : Parcelable {

    public companion object {

        /**
         * Creates the matching subclass from the "_type" entry of [source].
         */
        @JvmStatic
        public operator fun invoke(source: Map<String, Any?>): PreviewButton {
            // The generic cast is unchecked because of type erasure, so null values still reach
            // the subclass constructors.
            @Suppress("NAME_SHADOWING") val source = source as Map<String, Any>
            // If "_type" is missing, the lookup gives null and falls to the else branch, so it
            // throws just as an unknown name does.
            return when(source["_type"]) {
                "NoButtonMode" -> NoButtonMode(source)
                "PagePreviewMode" -> PagePreviewMode(source)
                "TextButtonMode" -> TextButtonMode(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        @JvmStatic
        public fun noButtonMode(): NoButtonMode = NoButtonMode.default()

        @JvmStatic
        public fun pagePreviewMode(): PagePreviewMode = PagePreviewMode.default()

        @JvmStatic
        public fun textButtonMode(): TextButtonMode = TextButtonMode.default()
    }

    /**
     * This is the discriminator string that invoke matches when it reads a map back.
     */
    public abstract val _type: String

    public abstract fun toJson(): JSONObject
}
