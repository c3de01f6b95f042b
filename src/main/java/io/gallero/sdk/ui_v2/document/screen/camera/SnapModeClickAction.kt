package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * [UiAction] for when the user clicks the snap mode control.
 */
object SnapModeClickAction: UiAction
