/*
 * Preview-button variant that carries only a visibility flag, false by default. It reads from a
 * map or JSON and writes back through toJson, so the two directions round-trip.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 *  Hide This Button
 */
@Immutable
@Parcelize
data class NoButtonMode(
    /**
     *  Defines the visibility of the [PreviewButton] to be shown or hidden.
     */
    val visible: Boolean = false
) : PreviewButton(), Parcelable {

    /**
     * A missing "visible" key yields false. A non-Boolean value or null under that key makes the
     * cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false
    )

    constructor(json: JSONObject) : this(json.toMap())

    companion object {

        @JvmStatic
        fun default(): NoButtonMode = NoButtonMode()
    }

    override val `_type`: String = "NoButtonMode"

    /**
     * For example, NoButtonMode(true) gives {"_type":"NoButtonMode","visible":true}, which the map
     * constructor reads back as true.
     */
    override fun toJson(): JSONObject {

        return JSONObject(
            mapOf(
                "_type" to `_type`,
                "visible" to visible
            )
        )

    }

}
