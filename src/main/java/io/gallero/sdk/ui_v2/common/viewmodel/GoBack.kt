/*
 * Stateless singleton UiAction, so every use is the same instance.
 */
package io.gallero.sdk.ui_v2.common.viewmodel

object GoBack : UiAction
