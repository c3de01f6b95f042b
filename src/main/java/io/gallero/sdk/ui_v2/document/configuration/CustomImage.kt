/*
 * Names an introduction image by a uri string and converts it from and to maps or JSON.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** An introduction image the caller supplies by uri. */
@Immutable
@Parcelize
data class CustomImage(var uri: String = "") : IntroImage(), Parcelable {
    override val _type: String get() = "CustomImage"

    constructor(source: Map<String, Any?>) : this(uri = source.read("uri", "") { it as String })

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes _type beside uri so the JSON says which IntroImage kind it holds.
     */
    override fun toJson(): JSONObject = JSONObject().apply { put("_type", _type); put("uri", uri) }
}
