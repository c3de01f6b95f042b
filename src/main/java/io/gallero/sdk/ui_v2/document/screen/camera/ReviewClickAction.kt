/*
 * Stateless UiAction singleton, matched by an is or == check.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object ReviewClickAction : UiAction
