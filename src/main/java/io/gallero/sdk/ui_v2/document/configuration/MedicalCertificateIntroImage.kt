/*
 * Field-less intro image variant known only by its type tag. Both map and JSON constructors
 * discard their input, and toJson writes nothing but that tag.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 *  Medical certificate intro image configuration.
 */
@Immutable
@Parcelize
class MedicalCertificateIntroImage() : IntroImage(), Parcelable {

    /**
     * The source map is ignored, since the class has no fields to fill.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap())

    companion object {

        @JvmStatic
        fun default(): MedicalCertificateIntroImage = MedicalCertificateIntroImage()
    }

    /**
     * Serialized tag that names this variant in JSON.
     */
    override val `_type`: String = "MedicalCertificateIntroImage"

    override fun toJson(): JSONObject {

        return JSONObject(
            mapOf(
                "_type" to `_type`
            )
        )

    }

}
