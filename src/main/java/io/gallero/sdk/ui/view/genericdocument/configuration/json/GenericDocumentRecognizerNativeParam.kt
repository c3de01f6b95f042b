/*
 * Sealed type for native options that carry their own value, whose only case is the cancel-button
 * drawable id.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import androidx.annotation.DrawableRes

sealed class GenericDocumentRecognizerNativeParam {
    class CancelButtonIcon(@DrawableRes val value: Int) : GenericDocumentRecognizerNativeParam()
}
