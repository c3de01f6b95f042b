package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** Returns a dispose result that cancels the frame animator when the effect leaves composition. */
internal fun DisposableEffectScope.frameAnimatorEffect(frameAnimator: ValueAnimator): DisposableEffectResult =
    onDispose { frameAnimator.cancel() }
