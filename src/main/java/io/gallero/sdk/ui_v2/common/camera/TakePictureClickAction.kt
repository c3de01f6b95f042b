/*
 * Singleton UI action signalling that the take-picture control was clicked.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object TakePictureClickAction : UiAction
