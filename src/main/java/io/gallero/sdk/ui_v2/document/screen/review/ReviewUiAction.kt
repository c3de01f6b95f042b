/*
 * Closed set of review-screen user actions, reported as UiAction; being sealed, a when over them
 * can be exhaustive without an else branch.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

sealed interface ReviewUiAction : UiAction {
    data object DeleteClick : ReviewUiAction
    data object RetakeClick : ReviewUiAction
    data object AddClick : ReviewUiAction
    data object RotateClick : ReviewUiAction
    data object CroppingClick : ReviewUiAction
    data object SubmitClick : ReviewUiAction
    data object GoBack : ReviewUiAction
    data object PageZoomClick : ReviewUiAction
    /**
     * A plain class rather than a data class, so two instances with the same index are not equal
     * to each other, unlike the data objects.
     */
    class CurrentPageChanged(val index: Int) : ReviewUiAction
    data object GoNextPage : ReviewUiAction
    data object GoPreviousPage : ReviewUiAction

    data object ToolbarMoreMenuReorder : ReviewUiAction
    data object ToolbarMoreMenuDeleteAll : ReviewUiAction

    data object ZoomCloseClick : ReviewUiAction
}
