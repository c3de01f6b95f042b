/*
 * Stateless UiAction singleton, so an is or == check matches it.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object ImportClickAction : UiAction
