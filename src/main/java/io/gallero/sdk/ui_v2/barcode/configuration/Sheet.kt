/*
 * Holds the settings for the barcode screen's bottom sheet (presentation mode, collapsed height
 * and list button) and converts them to and from maps and JSON. The Parcelable data class can be
 * handed between Android components. The map constructor falls back to the same defaults as the
 * primary constructor for each missing key. toJson writes the keys that constructor reads, so its
 * output can be passed back in through the JSONObject constructor.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BadgedButton
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Here, the Barcode Scanner screen's collapsible sheet at the bottom can be configured.
 */
@Immutable
@Parcelize
data class Sheet(
    /** Chooses if you want the current mode displayed as a collapsible sheet or an expandable button. */
    var mode: SheetMode = SheetMode.COLLAPSED_SHEET,
    /** The initial visible height when the sheet is collapsed.*/
    var collapsedVisibleHeight: CollapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
    /** The scanned barcode list button on the barcode selection screen.*/
    var listButton : BadgedButton = BadgedButton()) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = Sheet()
    }

    /**
     * Only a missing key selects the default. A key that is present with a null value or a wrong
     * type fails on its cast instead of falling back. An unknown mode name also fails, inside
     * SheetMode.fromJson.
     */
    constructor(source: Map<String, Any?>) :
            this(
                mode = if (source.containsKey("mode")) SheetMode.fromJson(source["mode"] as String) else SheetMode.COLLAPSED_SHEET,
                collapsedVisibleHeight = if (source.containsKey("collapsedVisibleHeight")) CollapsedVisibleHeight.fromJson(source["collapsedVisibleHeight"] as String) else CollapsedVisibleHeight.SMALL,
                listButton = if (source.containsKey("listButton")) BadgedButton(source["listButton"] as Map<String, Any?>) else BadgedButton())

    fun toJson(): JSONObject = JSONObject().apply {
        put("mode", mode.toJson())
        put("collapsedVisibleHeight", collapsedVisibleHeight.toJson())
        put("listButton", listButton.toJson())
    }

    /**
     * For the cast in the map constructor to succeed, the nested listButton entry must come out of
     * toMap as a Map.
     */
    constructor(json: JSONObject) : this(json.toMap())
}
