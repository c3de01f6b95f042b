/*
 * Holds three button configurations, a retake button and two accept buttons, and converts them to
 * and from a string-keyed map or a JSONObject. Values come from one of three sources. The primary
 * constructor supplies defaults. The map constructor reads each button from its own key and
 * otherwise rebuilds those same defaults. A JSONObject is first turned into a map and then goes
 * through the map constructor. toJson writes each button back under the same key names by
 * delegating to BarButtonConfiguration.toJson. Because the properties are var, a caller can
 * replace a single button after construction, and Parcelize lets the whole object travel in an
 * Android Parcel.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * Every default button uses a BackgroundStyle whose two colors share the hex string "#00000000"
 * and whose last argument is 0.0, with an icon color equal to its title color. The two accept
 * buttons default to identical title text and accessibility description, so they differ only if
 * the caller sets them.
 */
@Immutable
@Parcelize
data class AcknowledgementBottomBar(
    var retakeButton: BarButtonConfiguration = BarButtonConfiguration(
            title = StyledText(
                text = "?acknowledgementRetakeButtonTitle",
                color = GalleroColor(
                    color = "?sbColorOnPrimary",
                    isArgb = false
                ),
            ),
            background = BackgroundStyle(
                GalleroColor(
                    color = "#00000000",
                    isArgb = false
                ),
                GalleroColor(
                    color = "#00000000",
                    isArgb = false
                ),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor(
                    color = "?sbColorOnPrimary",
                    isArgb = false
                ),
            ),
    accessibilityDescription = "?accessibilityDescriptionAcknowledgementRetakeButton"),
    var acceptWhenOkButton: BarButtonConfiguration = BarButtonConfiguration(
            title = StyledText(
                text = "?acknowledgementAcceptButtonTitle",
                color = GalleroColor(
                    color = "?sbColorOnPrimary",
                    isArgb = false
                ),
            ),
            background = BackgroundStyle(
                GalleroColor(
                    color = "#00000000",
                    isArgb = false
                ),
                GalleroColor(
                    color = "#00000000",
                    isArgb = false
                ),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor(
                    color = "?sbColorOnPrimary",
                    isArgb = false
                ),
            ), accessibilityDescription = "?accessibilityDescriptionAcknowledgementAcceptButton"),
    var acceptWhenNotOkButton: BarButtonConfiguration = BarButtonConfiguration(
            title = StyledText(
                text = "?acknowledgementAcceptButtonTitle",
                color = GalleroColor(
                    color = "?sbColorOnPrimary",
                    isArgb = false
                ),
            ),
            background = BackgroundStyle(
                GalleroColor(
                    color = "#00000000",
                    isArgb = false
                ),
                GalleroColor(
                    color = "#00000000",
                    isArgb = false
                ),
                0.0
            ),
            icon = IconStyle(
                color = GalleroColor(
                    color = "?sbColorOnPrimary",
                    isArgb = false
                ),
            ), accessibilityDescription = "?accessibilityDescriptionAcknowledgementAcceptButton")
) : Parcelable {

    companion object {
        @JvmStatic
        fun default(): AcknowledgementBottomBar = AcknowledgementBottomBar()
    }

    // Keys missing from the map fall back to the default buttons.
    constructor(source: Map<String, Any?>) : this(
        retakeButton = if (source.containsKey("retakeButton")) {
            // The test is containsKey, not a null check. A key that is present with a null value
            // skips the default, and the cast to a non-null Map then fails. A value of any other
            // type fails the cast too. Only the Map type itself is checked at runtime, not its key
            // or value types.
            BarButtonConfiguration(source["retakeButton"] as Map<String, Any?>)
        } else {
            // This fallback repeats the primary constructor's retakeButton default field by field.
            // The two must be edited together, or a map without this key will yield a different
            // button than the no-argument constructor.
            BarButtonConfiguration(
                title = StyledText(
                    text = "?acknowledgementRetakeButtonTitle",
                    color = GalleroColor(
                        color = "?sbColorOnPrimary",
                        isArgb = false
                    )
                ),
                accessibilityDescription = "?accessibilityDescriptionAcknowledgementRetakeButton",
                background = BackgroundStyle(
                    GalleroColor(
                        color = "#00000000",
                        isArgb = false
                    ),
                    GalleroColor(
                        color = "#00000000",
                        isArgb = false
                    ),
                    0.0
                ),
                icon = IconStyle(
                    color = GalleroColor(
                        color = "?sbColorOnPrimary",
                        isArgb = false
                    )
                )
            )
        },
        acceptWhenOkButton = if (source.containsKey("acceptWhenOkButton")) {
            // Same rule as retakeButton: a present key means the nested map is parsed, with the
            // same cast failures for null or non-map values.
            BarButtonConfiguration(source["acceptWhenOkButton"] as Map<String, Any?>)
        } else {
            BarButtonConfiguration(
                title = StyledText(
                    text = "?acknowledgementAcceptButtonTitle",
                    color = GalleroColor(
                        color = "?sbColorOnPrimary",
                        isArgb = false
                    )
                ),
                accessibilityDescription = "?accessibilityDescriptionAcknowledgementAcceptButton",
                background = BackgroundStyle(
                    GalleroColor(
                        color = "#00000000",
                        isArgb = false
                    ),
                    GalleroColor(
                        color = "#00000000",
                        isArgb = false
                    ),
                    0.0
                ),
                icon = IconStyle(
                    color = GalleroColor(
                        color = "?sbColorOnPrimary",
                        isArgb = false
                    )
                )
            )
        },
        acceptWhenNotOkButton = if (source.containsKey("acceptWhenNotOkButton")) {
            BarButtonConfiguration(source["acceptWhenNotOkButton"] as Map<String, Any?>)
        } else {
            // Like the other fallbacks, this copies the primary-constructor default, and it is
            // identical to the acceptWhenOkButton fallback, including title text and accessibility
            // description.
            BarButtonConfiguration(
                title = StyledText(
                    text = "?acknowledgementAcceptButtonTitle",
                    color = GalleroColor(
                        color = "?sbColorOnPrimary",
                        isArgb = false
                    )
                ),
                accessibilityDescription = "?accessibilityDescriptionAcknowledgementAcceptButton",
                background = BackgroundStyle(
                    GalleroColor(
                        color = "#00000000",
                        isArgb = false
                    ),
                    GalleroColor(
                        color = "#00000000",
                        isArgb = false
                    ),
                    0.0
                ),
                icon = IconStyle(
                    color = GalleroColor(
                        color = "?sbColorOnPrimary",
                        isArgb = false
                    )
                )
            )
        },
    )

    // Delegates to the map constructor, so a JSONObject follows the same missing-key defaults and
    // cast rules. Each nested button passes the Map cast only if toMap turns it into a Map.
    constructor(json: JSONObject) : this(json.toMap())

    // Builds a new JSONObject on each call with exactly the three keys the map constructor reads,
    // each holding its button's nested JSON. Every button is written out, even one that still
    // equals its default.
    fun toJson(): JSONObject = JSONObject().apply {
        put("retakeButton", retakeButton.toJson())
        put("acceptWhenOkButton", acceptWhenOkButton.toJson())
        put("acceptWhenNotOkButton", acceptWhenNotOkButton.toJson())
    }
}
