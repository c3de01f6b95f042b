/*
 * Renders the acknowledgement screen as a navigation destination. On each composition it first
 * installs back handling, then resolves the screen's view model through the injected factory and
 * passes it to the view. The view also gets a back callback and system bar styling. The host view
 * model is shared with the other routes in this flow and supplies both the appearance
 * configuration and the goBack action.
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
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementView
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementViewModel
import kotlinx.coroutines.CoroutineScope

internal class AcknowledgementRoute(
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
        // Arguments are read only when the store owner is a back stack entry. A missing bundle, or
        // any other kind of owner, falls back to an empty Bundle, so the factory always receives a
        // non-null argument set.
        val required = if (localProvider is NavBackStackEntry) {
            localProvider.arguments ?: Bundle()
        } else {
            Bundle()
        }
        val provider =
            LocalViewModelInjector
                .current
                .getFactory(required)
        // The owner's default creation extras are forwarded when it provides them; otherwise
        // CreationExtras.Empty is used.
        val extras =
            if (localProvider is HasDefaultViewModelProviderFactory) {
                localProvider.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        // The instance is cached in the same owner under a null key, so recompositions of this
        // back stack entry reuse it instead of building a new view model.
        val screenViewModel =
            viewModel(
                AcknowledgementViewModel::class.java,
                localProvider,
                null,
                provider,
                extras,
            )

        // Each bar counts as dark only for DARK and is hidden only for HIDDEN. For example, a
        // status bar mode that is neither gives a visible, non-dark status bar.
        AcknowledgementView(
            modifier = Modifier.fillMaxSize().galleroSystemBar(
                statusBarDarkIcons = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                navigationBarDarkIcons = hostViewModel.configuration.appearance.navigationBarMode == NavigationBarMode.DARK,
                isNavigationBarVisible = hostViewModel.configuration.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
                isStatusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
            ),
            viewModel = screenViewModel,
            paddingValues = PaddingValues(),
            onBackClicked = AcknowledgementGoBack(hostViewModel),
        )
    }
}
