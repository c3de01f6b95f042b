/*
 * What accessibility services read for the document scanner's buttons, as JSON gives it.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This is the parcelable form of the accessibility texts, so it can sit inside either parcelable
 * scanner configuration as accessibilityConfiguration. Gson fills only the keys present, and any
 * field left null means that text is not set.
 */
@Parcelize
data class JsonDocumentScannerAccessibilityConfiguration(
    var flashButtonAccessibilityLabel: String? = null,
    var flashButtonAccessibilityHint: String? = null,
    var multiPageButtonAccessibilityLabel: String? = null,
    var multiPageButtonAccessibilityHint: String? = null,
    var autoSnappingButtonAccessibilityLabel: String? = null,
    var autoSnappingButtonAccessibilityHint: String? = null,
    var cancelButtonAccessibilityLabel: String? = null,
    var cancelButtonAccessibilityHint: String? = null,
    var pageCounterButtonAccessibilityLabel: String? = null,
    var pageCounterAccessibilityHint: String? = null,
    var shutterButtonAccessibilityLabel: String? = null,
    var shutterButtonAccessibilityHint: String? = null,
) : Parcelable
