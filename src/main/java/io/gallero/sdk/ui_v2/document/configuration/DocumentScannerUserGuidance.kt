/*
 * Holds the settings for the guidance text shown over the document scanner camera: whether it is
 * visible, its styled title, its background and the titles used for each state. An instance comes
 * from the defaults, from a string-keyed map, or from a JSONObject that is first turned into a
 * map. Each missing key falls back to the same default as the primary constructor. toJson writes
 * the same four keys that the map constructor reads.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class DocumentScannerUserGuidance(
    var visibility: UserGuidanceVisibility = UserGuidanceVisibility.ENABLED,
    var title: StyledText = StyledText(
        text = "?cameraUserGuidanceStart",
        color = GalleroColor("?sbColorOnPrimary", false)
    ),
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceHigh", false)
    ),
    var statesTitles: UserGuidanceStates = UserGuidanceStates()
): Parcelable {

    companion object {
        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun default_() = DocumentScannerUserGuidance()
    }

    /**
     * A key that is present but holds null or a value of another type fails its cast and throws,
     * rather than falling back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visibility")) UserGuidanceVisibility.fromJson(source["visibility"] as String)
        else UserGuidanceVisibility.ENABLED,
        if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>)
        else StyledText(text = "?cameraUserGuidanceStart", color = GalleroColor("?sbColorOnPrimary", false)),
        if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>)
        else BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorSurfaceHigh", false)),
        if (source.containsKey("statesTitles")) UserGuidanceStates(source["statesTitles"] as Map<String, Any?>)
        else UserGuidanceStates()
    )

    constructor(json: JSONObject) : this(io.gallero.sdk.common.toMap(json))

    fun toJson(): JSONObject = JSONObject().apply {
        put("visibility", visibility.toJson())
        put("title", title.toJson())
        put("background", background.toJson())
        put("statesTitles", statesTitles.toJson())
    }

    /**
     * Folds the four field hashes in declaration order, multiplying by 31 each time, so hashes a,
     * b, c and d give 31³a + 31²b + 31c + d, with Int overflow wrapping around.
     */
    override fun hashCode(): Int {
        var _h = 0
        _h = 31 * _h + visibility.hashCode()
        _h = 31 * _h + title.hashCode()
        _h = 31 * _h + background.hashCode()
        _h = 31 * _h + statesTitles.hashCode()
        return _h
    }
}
