/*
 * Marks the receipts variant of the intro image. It has no settings, so map and JSON input are
 * ignored, and toJson writes only the type tag.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Receipts intro image.
 */
@Parcelize
@Immutable
public class ReceiptsIntroImage() : IntroImage(), Parcelable {

    override val _type: String = "ReceiptsIntroImage"

    /**
     * Any map, even one whose "_type" names another image, gives a plain default instance.
     */
    public constructor(source: Map<String, Any?>) : this()

    public constructor(json: JSONObject) : this(json.toMap())

    public override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("_type", _type)
        }
    }

    public companion object {

        /**
         * Creates a new instance of [ReceiptsIntroImage] with default values.
         */
        @JvmStatic
        public fun default(): ReceiptsIntroImage = ReceiptsIntroImage()
    }
}
