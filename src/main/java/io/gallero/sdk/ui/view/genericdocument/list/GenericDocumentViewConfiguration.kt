/*
 * Texts and colours of the generic document screen: the hints over the camera and the bottom
 * sheet of recognized fields, plus which fields and documents are shown and under which names.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import io.gallero.genericdocument.entity.FieldProperties

/**
 * A null text makes the field list fall back to the field type's name.
 */
data class FieldDisplayProperties(
    val defaultDisplayText: String? = null,
    val defaultDisplayState: FieldProperties.DisplayState? = null,
)

data class DocumentDisplayProperties(val defaultDisplayText: String? = null)

/**
 * Every property is var and the collections are mutable, so the configuration helper can overwrite
 * values in place after prepareDefault.
 */
data class GenericDocumentViewConfiguration(
    @ColorInt var tipBackgroundColor: Int,
    @ColorInt var tipTextColor: Int,
    var startScanningTitle: String,
    var scanBackSideTitle: String,
    var scanFrontSideTitle: String,
    var scannedEverythingTitle: String,
    @ColorInt var fieldsCountTextColor: Int,
    var fieldsCountText: String,
    var confidenceValue: String,
    @ColorInt var fieldConfidenceTextColor: Int,
    @ColorInt var fieldConfidenceHighColor: Int,
    @ColorInt var fieldConfidenceModerateColor: Int,
    @ColorInt var fieldConfidenceLowColor: Int,
    var noDataTitle: String,
    @ColorInt var primaryColor: Int,
    var fieldsDisplayMap: MutableMap<String, FieldDisplayProperties> = mutableMapOf(),
    var excludedFields: MutableSet<String> = mutableSetOf(),
    var documentDisplayMap: MutableMap<String, DocumentDisplayProperties> = mutableMapOf(),
) {
    companion object {
        /**
         * Strings come from resources, while colours are fixed. The tip background is black with
         * alpha 0x99, which is 153 of 255 or 60% opaque. In a format pattern, "%%" is a literal
         * percent sign, so "%d%%" shows 87 as "87%". The field and document maps and the exclusion
         * set start empty, so there are no overrides until a configuration adds them.
         */
        fun prepareDefault(context: Context) = GenericDocumentViewConfiguration(
            tipBackgroundColor = Color.argb(0x99, 0, 0, 0),
            tipTextColor = Color.WHITE,
            startScanningTitle = context.getString(io.gallero.sdk.ui.genericdocument.R.string.gallero_ui_generic_document_start),
            scanBackSideTitle = context.getString(io.gallero.sdk.ui.genericdocument.R.string.gallero_ui_generic_document_back),
            scanFrontSideTitle = context.getString(io.gallero.sdk.ui.genericdocument.R.string.gallero_ui_generic_document_front),
            scannedEverythingTitle = context.getString(io.gallero.sdk.ui.genericdocument.R.string.gallero_ui_generic_document_done),
            fieldsCountTextColor = Color.DKGRAY,
            fieldsCountText = "%d",
            confidenceValue = "%d%%",
            fieldConfidenceTextColor = Color.WHITE,
            fieldConfidenceHighColor = Color.rgb(0x2E, 0x7D, 0x32),
            fieldConfidenceModerateColor = Color.rgb(0xF9, 0xA8, 0x25),
            fieldConfidenceLowColor = Color.rgb(0xC6, 0x28, 0x28),
            noDataTitle = context.getString(io.gallero.sdk.ui.genericdocument.R.string.gallero_ui_generic_document_no_data),
            primaryColor = Color.rgb(0x1E, 0x88, 0xE5),
        )
    }
}
