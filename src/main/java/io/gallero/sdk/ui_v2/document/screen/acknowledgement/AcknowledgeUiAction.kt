/*
 * Lists the two button actions the acknowledgement screen sends to its view model.
 */
package io.gallero.sdk.ui_v2.document.screen.acknowledgement

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

sealed interface AcknowledgeUiAction: UiAction {
    data object AcceptClick: AcknowledgeUiAction
    data object RetakeClick: AcknowledgeUiAction
}
