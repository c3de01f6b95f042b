/*
 * Stateless UiAction singleton; every reference is the same object.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object IntroClickAction : UiAction
