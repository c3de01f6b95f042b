/*
 * Pairs an intro picture with its styled description text, forming one entry of the scanner's
 * intro list. The map constructor passes a nested "image" map to IntroImage's "_type" dispatcher,
 * and toJson writes each part's own JSON under the "image" and "text" keys.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class IntroListEntry(
    var image: IntroImage = NoIntroImage(),
    var text: StyledText = StyledText(
        text = "?cameraIntroDescription",
        color = GalleroColor("?sbColorOnSurface", false)
    )
): Parcelable {

    companion object {
        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun default_() = IntroListEntry()
    }

    /**
     * Absent keys give a NoIntroImage and the default description. An "image" map with an unknown
     * or missing "_type" makes the dispatcher throw IllegalArgumentException.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("image")) io.gallero.sdk.ui_v2.document.configuration.IntroImage(source["image"] as Map<String, Any?>)
        else NoIntroImage(),
        if (source.containsKey("text")) StyledText(source["text"] as Map<String, Any?>)
        else StyledText(text = "?cameraIntroDescription", color = GalleroColor("?sbColorOnSurface", false))
    )

    constructor(json: JSONObject) : this(io.gallero.sdk.common.toMap(json))

    fun toJson(): JSONObject = JSONObject().apply {
        put("image", image.toJson())
        put("text", text.toJson())
    }
}
