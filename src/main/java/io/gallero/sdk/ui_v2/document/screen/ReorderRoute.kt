/*
 * Provides the page-reorder screen as a navigation destination. Every composition runs
 * handleBackNavigation first, then obtains a ReorderViewModel from the factory that
 * LocalViewModelInjector returns for the current entry's arguments. It then draws
 * ReorderScreenView with that view model. System bar styling is taken from the host view model's
 * appearance configuration, and its goBack action is supplied as navigateBack.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.components.galleroSystemBar
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderScreenView
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderViewModel
import kotlinx.coroutines.CoroutineScope

internal class ReorderRoute(
    val enableBackNavigation: Boolean,
    val scope: CoroutineScope,
    val hostViewModel: DocumentScannerHostViewModel,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(navEntry: NavBackStackEntry) {
        handleBackNavigation(enableBackNavigation, scope, hostViewModel)

        // The screen's view model is created by the injected factory from the current navigation arguments
        val localProvider =
            checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
        // Only a NavBackStackEntry owner contributes its arguments. A null bundle or a different
        // owner type is replaced by an empty Bundle, so getFactory is never passed null.
        val required = if (localProvider is NavBackStackEntry) {
            localProvider.arguments ?: Bundle()
        } else {
            Bundle()
        }
        val provider =
            LocalViewModelInjector
                .current
                .getFactory(required)
        // Creation extras come from the owner's defaults when it has a default factory; otherwise
        // they stay empty.
        val extras =
            if (localProvider is HasDefaultViewModelProviderFactory) {
                localProvider.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        // Because the view model is stored in localProvider with no key, the same entry keeps one
        // ReorderViewModel across recompositions.
        val screenViewModel =
            viewModel(
                ReorderViewModel::class.java,
                localProvider,
                null,
                provider,
                extras,
            )

        // A bar is dark only when its mode is DARK and invisible only when it is HIDDEN. The
        // caller adds no padding of its own, since contentPadding is empty.
        ReorderScreenView(
            modifier = Modifier.fillMaxSize().galleroSystemBar(
                statusBarDarkIcons = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                navigationBarDarkIcons = hostViewModel.configuration.appearance.navigationBarMode == NavigationBarMode.DARK,
                isNavigationBarVisible = hostViewModel.configuration.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
                isStatusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
            ),
            viewModel = screenViewModel,
            contentPadding = PaddingValues(),
            navigateBack = ReorderGoBack(hostViewModel),
        )
    }
}
