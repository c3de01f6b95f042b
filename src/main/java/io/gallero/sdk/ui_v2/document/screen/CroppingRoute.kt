/*
 * Shows the cropping screen as a navigation destination. Back handling is installed before
 * anything else on each composition. A CroppingViewModel is then built by the injected factory
 * from the current entry's arguments. It is rendered by CroppingScreenView, which gets system bar
 * styling from the host configuration and a callback that returns through the host view model.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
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
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel
import kotlinx.coroutines.CoroutineScope

internal class CroppingRoute(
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
        // A non-null bundle is needed for getFactory. When the owner is not a back stack entry, or
        // its arguments are null, an empty Bundle takes their place.
        val required = if (localProvider is NavBackStackEntry) {
            localProvider.arguments ?: Bundle()
        } else {
            Bundle()
        }
        val provider =
            LocalViewModelInjector
                .current
                .getFactory(required)
        // The owner's default extras are used if it implements HasDefaultViewModelProviderFactory;
        // otherwise empty extras are passed.
        val extras =
            if (localProvider is HasDefaultViewModelProviderFactory) {
                localProvider.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        // The view model is looked up in localProvider with a null key, so later recompositions of
        // this entry return the cached CroppingViewModel.
        val screenViewModel =
            viewModel(
                CroppingViewModel::class.java,
                localProvider,
                null,
                provider,
                extras,
            )

        // Darkness is true only for DARK and visibility is false only for HIDDEN. Unlike the other
        // routes, no contentPadding argument is passed here.
        CroppingScreenView(
            modifier = Modifier.fillMaxSize().galleroSystemBar(
                statusBarDarkIcons = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                navigationBarDarkIcons = hostViewModel.configuration.appearance.navigationBarMode == NavigationBarMode.DARK,
                isNavigationBarVisible = hostViewModel.configuration.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
                isStatusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
            ),
            viewModel = screenViewModel,
            onBackClicked = CroppingGoBack(hostViewModel),
        )
    }
}
