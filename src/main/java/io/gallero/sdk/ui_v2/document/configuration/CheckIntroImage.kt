/*
 * Intro image variant with no settings of its own. The map and JSON constructors ignore their
 * input and always produce the default instance.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
class CheckIntroImage() : IntroImage(), Parcelable {
    override val _type = "CheckIntroImage"
    /**
     * Every key in source is ignored, including _type.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(toMap(json))

    companion object {
        @JvmStatic
        fun default_() = CheckIntroImage()
    }

    override fun toJson() = JSONObject().apply {
        // Only the type tag is written, so the output is always {"_type":"CheckIntroImage"}.
        put("_type", _type)
    }

}
