/*
 * Intro image variant that carries no data of its own. Its JSON form holds only the _type
 * discriminator, and both parsing constructors ignore their input and build an empty instance.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.sdk.common.toMap

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
class DocumentIntroImage() :
    IntroImage(),
    Parcelable {

    override val _type: String = "DocumentIntroImage"

    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", "DocumentIntroImage")
    }

    constructor(json: JSONObject) : this(json.toMap())

    constructor(source: Map<String, Any?>) : this()

    companion object {
        @JvmStatic
        fun default_(): DocumentIntroImage = DocumentIntroImage()
    }
}
