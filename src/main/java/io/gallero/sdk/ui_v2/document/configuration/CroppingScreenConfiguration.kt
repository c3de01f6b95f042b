/*
 * Describes the look of the cropping screen (its top bar, colours and a bottom bar of detect,
 * rotate and reset buttons) and builds it from maps or JSON. CroppingScreenConfiguration reads a
 * JSONObject through a map and hands the bottomBar entry to CroppingBottomBar's map constructor,
 * which has no JSON constructor of its own. Each absent key keeps its default. Each present key
 * replaces the whole nested value with one built only from that entry.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The buttons under the cropping editor. */
@Immutable
@Parcelize
data class CroppingBottomBar(
    var detectButton: BarButtonConfiguration = BarButtonConfiguration(),
    var rotateButton: BarButtonConfiguration = BarButtonConfiguration(),
    var resetButton: BarButtonConfiguration = BarButtonConfiguration(),
) : Parcelable {
    /**
     * Each button entry must be a map, because asMap casts it. A present key holding a non-map
     * value throws instead of falling back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        detectButton = source.read("detectButton", BarButtonConfiguration()) { BarButtonConfiguration(it.asMap()) },
        rotateButton = source.read("rotateButton", BarButtonConfiguration()) { BarButtonConfiguration(it.asMap()) },
        resetButton = source.read("resetButton", BarButtonConfiguration()) { BarButtonConfiguration(it.asMap()) },
    )

    /**
     * Writes the same three keys the map constructor reads.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("detectButton", detectButton.toJson()); put("rotateButton", rotateButton.toJson()); put("resetButton", resetButton.toJson())
    }
}

/** The look of the cropping screen. */
@Immutable
@Parcelize
data class CroppingScreenConfiguration(
    var topBarTitle: StyledText = StyledText(),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(),
    var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOnSurfaceVariant", false),
    var croppingPolygonColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var croppingHandlerColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var bottomBar: CroppingBottomBar = CroppingBottomBar(),
) : Parcelable {
    /**
     * Goes through toMap, so nested JSON objects must come out as maps for asMap to accept them.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Colour entries are read as plain strings and are always wrapped with false as the second
     * argument. The fallback literals repeat those in the parameter list, so a changed default
     * must be changed in both places. Otherwise a missing key and a no-argument construction would
     * give different colours.
     */
    constructor(source: Map<String, Any?>) : this(
        topBarTitle = source.read("topBarTitle", StyledText()) { StyledText(it.asMap()) },
        topBarBackButton = source.read("topBarBackButton", ButtonConfiguration()) { ButtonConfiguration(it.asMap()) },
        topBarConfirmButton = source.read("topBarConfirmButton", ButtonConfiguration()) { ButtonConfiguration(it.asMap()) },
        backgroundColor = source.read("backgroundColor", GalleroColor("?sbColorOnSurfaceVariant", false)) { GalleroColor(it as String, false) },
        croppingPolygonColor = source.read("croppingPolygonColor", GalleroColor("?sbColorPrimary", false)) { GalleroColor(it as String, false) },
        croppingHandlerColor = source.read("croppingHandlerColor", GalleroColor("?sbColorPrimary", false)) { GalleroColor(it as String, false) },
        bottomBar = source.read("bottomBar", CroppingBottomBar()) { CroppingBottomBar(it.asMap()) },
    )

    fun toJson(): JSONObject = JSONObject().apply {
        put("topBarTitle", topBarTitle.toJson()); put("topBarBackButton", topBarBackButton.toJson())
        put("topBarConfirmButton", topBarConfirmButton.toJson()); put("backgroundColor", backgroundColor.toJson())
        put("croppingPolygonColor", croppingPolygonColor.toJson()); put("croppingHandlerColor", croppingHandlerColor.toJson())
        put("bottomBar", bottomBar.toJson())
    }
}
