/*
 * Holds the camera screen's guidance texts and converts them to and from JSON by reflection over
 * the class's String fields, so each field's name is also its JSON key. Both the map and the JSON
 * constructors start from the defaults and overwrite only what the source supplies.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The camera screen's guidance text for each detection state. */
@Immutable
@Parcelize
data class UserGuidanceStates(
    var noDocumentFound: String = "No document found",
    var badAspectRatio: String = "Bad aspect ratio",
    var badAngles: String = "Bad angles",
    var textHintOffCenter: String = "Move the document into the center",
    var tooSmall: String = "Move closer",
    var tooNoisy: String = "Background too noisy",
    var tooDark: String = "Too dark",
    var energySaveMode: String = "Energy save mode",
    var readyToCapture: String = "Ready to capture",
    var capturing: String = "Capturing...",
    var captureManual: String = "Tap to capture",
) : Parcelable {
    constructor(source: Map<String, Any?>) : this() {
        // Only entries whose value is a String replace a default, so a missing key or one holding
        // a number keeps the default text. isAccessible is needed because the backing fields are
        // private, and keys with no matching field are ignored.
        UserGuidanceStates::class.java.declaredFields.filter { it.type == String::class.java }.forEach { f ->
            (source[f.name] as? String)?.let { f.isAccessible = true; f.set(this, it) }
        }
    }

    /**
     * The JSON is turned into a map first, so it follows the same rules as the map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        // Every String field is written under its own name, so the output can be read back by the
        // JSON constructor.
        UserGuidanceStates::class.java.declaredFields.filter { it.type == String::class.java }
            .forEach { f -> f.isAccessible = true; put(f.name, f.get(this@UserGuidanceStates)) }
    }
}
