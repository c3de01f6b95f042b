/*
 * Navigation enter transition that slides the incoming destination toward the end edge, so it
 * arrives from the start side (left to right in left-to-right layouts), over a 400 ms tween.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object SlideInFromEndEnter :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(animatedScope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        animatedScope.slideIntoContainer(
            AnimatedContentTransitionScope.SlideDirection.End,
            animationSpec = tween(400)
        )
}
