/*
 * Represents the page-snap feedback choice that carries no settings. Every constructor ends at the
 * no-argument primary one, and toJson writes only the type tag.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Disables page snap feedback.
 */
@Parcelize
@Immutable
public class PageSnapFeedbackNone() : PageSnapFeedbackMode(), Parcelable {

    override val _type: String = "PageSnapFeedbackNone"

    /**
     * Ignores every entry of source, including its "_type", so any map gives the same empty
     * instance.
     */
    public constructor(source: Map<String, Any?>) : this()

    public constructor(json: JSONObject) : this(json.toMap())

    /**
     * With no fields, the result is only {"_type": "PageSnapFeedbackNone"}.
     */
    public override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("_type", _type)
        }
    }

    public companion object {

        /**
         * Creates a new instance of [PageSnapFeedbackNone] with default values.
         */
        @JvmStatic
        public fun default(): PageSnapFeedbackNone = PageSnapFeedbackNone()
    }
}
