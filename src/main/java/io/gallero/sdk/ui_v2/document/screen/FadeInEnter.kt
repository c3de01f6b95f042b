/*
 * Navigation enter transition that ignores the scope it is given and always fades the destination
 * in over 200 ms; despite the nullable return type, it never returns null.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

internal object FadeInEnter : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(animatedScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        fadeIn(tween(200))
}
