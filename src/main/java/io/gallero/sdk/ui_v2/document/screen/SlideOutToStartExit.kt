/*
 * Navigation exit transition that slides the outgoing destination out toward the start edge over
 * an 800 ms tween, twice as long as the 400 ms slide-in transitions.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object SlideOutToStartExit :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(animatedScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        animatedScope.slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Start,
            animationSpec = tween(800)
        )
}
