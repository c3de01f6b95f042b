/*
 * Settings-free intro image variant whose JSON form carries only its type tag. Reading it from a
 * map or JSON discards the content and returns the default instance.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
class CreditCardIntroImage() : IntroImage(), Parcelable {
    override val _type = "CreditCardIntroImage"
    /**
     * The source map is not read at all, so extra or malformed keys cannot cause a failure.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(toMap(json))

    companion object {
        @JvmStatic
        fun default_() = CreditCardIntroImage()
    }

    override fun toJson() = JSONObject().apply {
        // The _type value is fixed.
        put("_type", _type)
    }

}
