/*
 * Intro image variant meaning no image is shown, holding no data beyond its type tag. Its map and
 * JSON constructors discard their input.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 *  No Image is used.
 */
@Immutable
@Parcelize
class NoIntroImage() : IntroImage(), Parcelable {

    /**
     * Any source contents are ignored.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    companion object {

        @JvmStatic
        fun default(): NoIntroImage = NoIntroImage()
    }

    /**
     * Sole value written by toJson.
     */
    override val `_type`: String = "NoIntroImage"

    override fun toJson(): JSONObject {

        return JSONObject(
            mapOf(
                "_type" to `_type`
            )
        )

    }

}
