/*
 * Builds a Compose disposable-effect body that only registers an onDispose callback, so the frame
 * animator is cancelled when the effect leaves composition or restarts.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.ValueAnimator

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class FrameAnimatorDisposer(private val frameAnimator: ValueAnimator) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult =
        disposableEffectScope.onDispose {
            frameAnimator.cancel()
        }
}
