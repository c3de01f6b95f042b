/*
 * Holds the look of the document flow screens: system bar modes, bar background colors and
 * orientation lock. It is Parcelable so it can be passed in Android bundles, and it converts to a
 * JSONObject and back. The JSON and map constructors fill each missing key with the same default
 * the primary constructor uses, so a partial or empty object still yields a full configuration.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
data class DocumentFlowAppearanceConfiguration(
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,
    var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var bottomBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
) : Parcelable {

    /**
     * Always writes all five keys, delegating each value to its own toJson.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("statusBarMode", statusBarMode.toJson())
            put("navigationBarMode", navigationBarMode.toJson())
            put("topBarBackgroundColor", topBarBackgroundColor.toJson())
            put("bottomBarBackgroundColor", bottomBarBackgroundColor.toJson())
            put("orientationLockMode", orientationLockMode.toJson())
        }
    }

    /**
     * Converts the JSONObject to a map first, so all parsing happens in the map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A present key whose value isn't a String fails the cast with ClassCastException instead of
     * falling back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
        navigationBarMode = if (source.containsKey("navigationBarMode")) NavigationBarMode.fromJson(source["navigationBarMode"] as String) else NavigationBarMode.LIGHT,
        topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) GalleroColor(source["topBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        bottomBarBackgroundColor = if (source.containsKey("bottomBarBackgroundColor")) GalleroColor(source["bottomBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE
    )

    companion object {
        @JvmStatic
        fun default_(): DocumentFlowAppearanceConfiguration = DocumentFlowAppearanceConfiguration()
    }
}
