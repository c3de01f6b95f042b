/*
 * Marks the identity card picture as an intro image kind that carries no data of its own. Its map
 * and JSON constructors ignore their input, and toJson writes only the "IdCardIntroImage" tag that
 * IntroImage's factory dispatches on.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
class IdCardIntroImage(): IntroImage(), Parcelable {

    companion object {
        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun default_() = IdCardIntroImage()
    }

    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(io.gallero.sdk.common.toMap(json))

    override val _type: String = "IdCardIntroImage"

    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "IdCardIntroImage")
    }
}
