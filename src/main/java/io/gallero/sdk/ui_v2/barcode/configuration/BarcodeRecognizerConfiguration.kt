/*
 * Holds the barcode recognizer settings as a parcelable data class and converts them to and from
 * JSON. A JSON object is first turned into a map, and the map constructor reads each key it finds,
 * using the primary constructor's defaults for any key that is missing. toJson writes every field
 * back under the same key names, so a round trip through JSON restores every value. Enum values
 * and list items are converted by their own fromJson and toJson functions.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * The fallbacks in the map constructor match these default values, so an empty JSON object
 * produces an instance equal to default().
 */
@Immutable
@Parcelize
public data class BarcodeRecognizerConfiguration(
    var acceptedDocumentFormats: List<BarcodeDocumentFormat> = listOf(),
    var barcodesExtensionFilter: BarcodesExtensionFilter = BarcodesExtensionFilter.NO_FILTER,
    var barcodesRegexFilter: String = "",
    var minimumTextLength: Int = 0,
    var maximumTextLength: Int = 0,
    var minimum1DBarcodesQuietZone: Int = 10,
    var stripCheckDigits: Boolean = false,
    var useIATA2OF5Checksum: Boolean = true,
    var useCode11Checksum: Boolean = true,
    var barcodeFormats: List<BarcodeFormat> = listOf(),
    var msiPlesseyChecksumAlgorithm: MSIPlesseyChecksumAlgorithm = MSIPlesseyChecksumAlgorithm.MOD_10,
    var australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC,
    var lowPowerMode: Boolean = false,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE
) : Parcelable {
    /**
     * Numeric keys are cast to Number and then narrowed with toInt, so 12.7 becomes 12 and a Long
     * outside the Int range wraps around. A value of the wrong type fails with an exception
     * instead of falling back to the default, for example the string "5" for minimumTextLength. A
     * null list item also fails, because each item is cast to String.
     */
    public constructor(json: JSONObject) : this(json.toMap())

    // A key that is present but holds null is an error; only a missing key falls back to the default.
    public constructor(source: Map<String, Any?>) : this(
        acceptedDocumentFormats =            if (source.containsKey("acceptedDocumentFormats")) (source["acceptedDocumentFormats"] as List<Any?>).map { BarcodeDocumentFormat.fromJson(it as String) }.toList() else listOf(),
        barcodesExtensionFilter =            if (source.containsKey("barcodesExtensionFilter")) BarcodesExtensionFilter.fromJson(source["barcodesExtensionFilter"] as String) else BarcodesExtensionFilter.NO_FILTER,
        barcodesRegexFilter =                if (source.containsKey("barcodesRegexFilter")) source["barcodesRegexFilter"] as String else "",
        minimumTextLength =                  if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 0,
        maximumTextLength =                  if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        minimum1DBarcodesQuietZone =         if (source.containsKey("minimum1DBarcodesQuietZone")) (source["minimum1DBarcodesQuietZone"] as Number).toInt() else 10,
        stripCheckDigits =                   if (source.containsKey("stripCheckDigits")) source["stripCheckDigits"] as Boolean else false,
        useIATA2OF5Checksum =                if (source.containsKey("useIATA2OF5Checksum")) source["useIATA2OF5Checksum"] as Boolean else true,
        useCode11Checksum =                  if (source.containsKey("useCode11Checksum")) source["useCode11Checksum"] as Boolean else true,
        barcodeFormats =                     if (source.containsKey("barcodeFormats")) (source["barcodeFormats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList() else listOf(),
        msiPlesseyChecksumAlgorithm =        if (source.containsKey("msiPlesseyChecksumAlgorithm")) MSIPlesseyChecksumAlgorithm.fromJson(source["msiPlesseyChecksumAlgorithm"] as String) else MSIPlesseyChecksumAlgorithm.MOD_10,
        australiaPostCustomerFormat =        if (source.containsKey("australiaPostCustomerFormat")) AustraliaPostCustomerFormat.fromJson(source["australiaPostCustomerFormat"] as String) else AustraliaPostCustomerFormat.ALPHA_NUMERIC,
        lowPowerMode =                       if (source.containsKey("lowPowerMode")) source["lowPowerMode"] as Boolean else false,
        gs1Handling =                        if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE
    )

    /**
     * A new JSONObject is built on every call, so changing the returned object does not affect
     * this configuration.
     */
    public fun toJson(): JSONObject {
        return JSONObject().apply {
            // Items are written in list order. An empty list is written as an empty array rather
            // than left out, and it reads back as the same empty default.
            put("acceptedDocumentFormats", JSONArray().apply { for (item in acceptedDocumentFormats) put(item.toJson()) })
            put("barcodesExtensionFilter", barcodesExtensionFilter.toJson())
            // An empty filter is still written as "", so the key is always present in the output.
            put("barcodesRegexFilter", barcodesRegexFilter)
            put("minimumTextLength", minimumTextLength)
            put("maximumTextLength", maximumTextLength)
            put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)
            put("stripCheckDigits", stripCheckDigits)
            put("useIATA2OF5Checksum", useIATA2OF5Checksum)
            put("useCode11Checksum", useCode11Checksum)
            // Each format is written through its own toJson, and that output must be a string that
            // BarcodeFormat.fromJson accepts when the map constructor reads it back.
            put("barcodeFormats", JSONArray().apply { for (item in barcodeFormats) put(item.toJson()) })
            put("msiPlesseyChecksumAlgorithm", msiPlesseyChecksumAlgorithm.toJson())
            put("australiaPostCustomerFormat", australiaPostCustomerFormat.toJson())
            // Booleans are written as JSON booleans, and the map constructor reads them back with
            // a Boolean cast.
            put("lowPowerMode", lowPowerMode)
            put("gs1Handling", gs1Handling.toJson())
        }
    }

    public companion object {
        /**
         * JvmStatic lets Java callers write BarcodeRecognizerConfiguration.default() without going
         * through Companion. Each call returns a new instance, so changing its var fields does not
         * affect what other callers receive.
         */
        @JvmStatic
        public fun default(): BarcodeRecognizerConfiguration = BarcodeRecognizerConfiguration()
    }
}
