/*
 * Stores two integer timeouts, zero by default, that can be read from a map or JSONObject and
 * written back to JSON under the same keys.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
data class Timeouts(
    var autoCancelTimeout: Int = 0,

    var initialScanDelay: Int = 0,
): Parcelable {

    /**
     * Missing keys fall back to 0. A present value must be a Number, so null throws, and toInt
     * truncates fractions, for example 2.9 becomes 2.
     */
    constructor(source: Map<String, Any?>) : this(
        autoCancelTimeout = if (source.containsKey("autoCancelTimeout")) (source["autoCancelTimeout"] as Number).toInt() else 0,
        initialScanDelay = if (source.containsKey("initialScanDelay")) (source["initialScanDelay"] as Number).toInt() else 0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson() = JSONObject().apply {
        put("autoCancelTimeout", autoCancelTimeout)
        put("initialScanDelay", initialScanDelay)
    }

    companion object {
        @JvmStatic
        fun default() = Timeouts()
    }
}
