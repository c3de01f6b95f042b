/*
 * When run as a suspending effect, starts the given frame animator and ignores the coroutine
 * scope.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.ValueAnimator

import kotlinx.coroutines.CoroutineScope

internal class StartFrameAnimator(private val frameAnimator: ValueAnimator) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        frameAnimator.start()
    }
}
