/*
 * Navigation exit transition that slides the outgoing destination out toward the end edge over a
 * 400 ms tween, the same length as the slide-in transitions.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object SlideOutToEndExit :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(animatedScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        animatedScope.slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.End,
            animationSpec = tween(400)
        )
}
