/*
 * Renders the document camera screen for a navigation destination. It first installs back handling
 * through the host view model. It then builds the camera view model from the current store owner
 * and an injected factory. Finally it lays out the camera view to fill the screen, with a
 * GoBackAction bound to the same host view model.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraScreenView
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraViewModel
import kotlinx.coroutines.CoroutineScope

internal class DocumentCameraScreenContent(
    private val enableBackNavigation: Boolean,
    private val scope: CoroutineScope,
    private val hostViewModel: DocumentScannerHostViewModel
) {
    @Composable
    fun Content(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        handleBackNavigation(enableBackNavigation, scope, hostViewModel)
        // Fails fast with an IllegalStateException when no store owner is present in the
        // composition, because the view model cannot be scoped without one.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Navigation destinations pass their arguments to the view model factory
        val arguments = if (owner is NavBackStackEntry) owner.arguments ?: Bundle() else Bundle()
        val factory = LocalViewModelInjector.current.getFactory(arguments)
        // Because the view model is scoped to this owner, recompositions reuse the same
        // DocumentCameraViewModel instead of creating a new one.
        val local = viewModel<DocumentCameraViewModel>(viewModelStoreOwner = owner, factory = factory)
        DocumentCameraScreenView(
            Modifier.fillMaxSize(),
            local,
            PaddingValues(),
            GoBackAction(hostViewModel)
        )
    }
}
