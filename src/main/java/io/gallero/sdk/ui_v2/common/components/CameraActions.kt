package io.gallero.sdk.ui_v2.common.components

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/** The flash button of the camera action bar was tapped. */
object FlashClickAction : UiAction

/** The zoom button of the camera action bar was tapped. */
object ZoomClickAction : UiAction

/** The front/back camera button of the camera action bar was tapped. */
object CameraModuleClickAction : UiAction
