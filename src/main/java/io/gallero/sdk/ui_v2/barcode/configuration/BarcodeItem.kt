/*
 * Holds one scanned barcode result as a parcelable value and converts it to and from a JSON shape.
 * The map constructor reads every key with getValue, so a missing key throws, and it treats
 * JSONObject.NULL as absent for type and parsedDocument. toJson writes the same keys, encodes
 * rawBytes as Base64 and writes null fields as JSONObject.NULL, so its output can be fed back
 * through the JSONObject constructor.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentJson
import io.gallero.genericdocument.entity.toJson
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeItem(
    val type: BarcodeFormat?,
    val count: Int,
    val text: String,
    val textWithExtension: String,
    val rawBytes: ByteArray,
    val parsedDocument: GenericDocument?
) : Parcelable {

    /**
     * Count is read through Number so both an Integer and a Long from parsed JSON work; for
     * example, 3L becomes 3.
     */
    constructor(source: Map<String, Any?>) : this(
        type = if (source.getValue("type") != JSONObject.NULL) BarcodeFormat.fromJson(source.getValue("type") as String) else null,
        count = (source.getValue("count") as Number).toInt(),
        text = source.getValue("text") as String,
        textWithExtension = source.getValue("textWithExtension") as String,
        rawBytes = ByteArrayJson.fromBase64(source.getValue("rawBytes") as String),
        parsedDocument = if (source.getValue("parsedDocument") != JSONObject.NULL) {
            // Generic types are erased, so this cast is unchecked, and a value that is not a map
            // fails at runtime.
            @Suppress("UNCHECKED_CAST")
            GenericDocumentJson.fromJson(source.getValue("parsedDocument") as Map<String, Any?>)
        } else null
    )

    /**
     * Flattens the JSONObject with toMap and hands it to the map constructor, so the same key
     * rules apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeItem) return false

        if (type != other.type) return false
        if (count != other.count) return false
        if (text != other.text) return false
        if (textWithExtension != other.textWithExtension) return false
        if (!rawBytes.contentEquals(other.rawBytes)) return false
        if (parsedDocument != other.parsedDocument) return false

        return true
    }

    override fun toString(): String {
        // contentToString prints the byte values rather than the array's identity.
        return "BarcodeItem(type=$type, count=$count, text=$text, textWithExtension=$textWithExtension, rawBytes=${rawBytes.contentToString()}, parsedDocument=$parsedDocument)"
    }

    /**
     * Combines the fields with the usual multiply-by-31 scheme, where null fields add 0 and
     * rawBytes is hashed by content.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + count
        result = 31 * result + text.hashCode()
        result = 31 * result + textWithExtension.hashCode()
        result = 31 * result + rawBytes.contentHashCode()
        result = 31 * result + (parsedDocument?.hashCode() ?: 0)
        return result
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", if (type != null) type.toJson() else JSONObject.NULL)
            put("count", count)
            put("text", text)
            put("textWithExtension", textWithExtension)
            put("rawBytes", rawBytes.toBase64())
            put("parsedDocument", if (parsedDocument != null) parsedDocument.toJson() else JSONObject.NULL)
        }
    }
}
