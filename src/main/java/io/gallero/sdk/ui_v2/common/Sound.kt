/*
 * Holds the success beep settings and converts them to and from maps and JSON. toJson writes the
 * sound type as its constant name so that fromJson can read it back.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class Sound(
    var successBeepEnabled: Boolean = true,
    var soundType: SoundType = SoundType.MODERN_BEEP,
) : Parcelable {
    companion object {
        @JvmStatic
        fun default_(): Sound = Sound()
    }

    /**
     * An absent key gives the default, but a key that is present with null or a mistyped value
     * makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        successBeepEnabled = if (source.containsKey("successBeepEnabled")) source["successBeepEnabled"] as Boolean else true,
        soundType = if (source.containsKey("soundType")) SoundType.fromJson(source["soundType"] as String) else SoundType.MODERN_BEEP,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("successBeepEnabled", successBeepEnabled)
        jsonObject.put("soundType", soundType.toJson())
        return jsonObject
    }
}
