/*
 * Hosts the document cropping screen in Compose, wiring a host view model to the screen's own
 * cropping view model. The host view model supplies the palette, the localization, the orientation
 * lock and the dialog state, and it exposes close and submit flows that are forwarded to the
 * caller's callbacks. The cropping view model is resolved from the current view model store owner
 * through an injected factory, and the cropping screen's close request is routed back to the host
 * view model.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.GalleroDialogWrapper
import io.gallero.sdk.ui_v2.common.components.requestOrientation
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentAnimationMetadata
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingScreenView
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun CroppingHostView(
    modifier: Modifier = Modifier,
    onCroppingClosed: (reason: CloseReason) -> Unit = {},
    onSucceeded: () -> Unit = {},
    hostViewModel: CroppingHostViewModel
) {
    // The mapped strings are computed once per composition entry, so later changes to the
    // configuration's localization are not picked up here.
    val strings = remember { hostViewModel.configuration.localization.mappedStrings() }
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so collection starts once and is cancelled when this composable leaves
    // composition; each emitted reason is passed straight to onCroppingClosed.
    LaunchedEffect(Unit) {
        hostViewModel.closeAction
            .onEach { reason -> onCroppingClosed(reason) }
            .launchIn(this)
    }
    // A separate effect collects submits independently of closes, and every submit emission calls
    // onSucceeded.
    LaunchedEffect(Unit) {
        hostViewModel.submitAction
            .onEach { onSucceeded() }
            .launchIn(this)
    }

    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = hostViewModel.configuration.palette,
            localization = Localization(strings)
        ),
        LocalDocumentAnimationMetadata provides mutableMapOf()
    ) {
        Box(
            modifier = modifier.requestOrientation(hostViewModel.configuration.appearance.orientationLockMode),
        ) {
            // Resolve the cropping view model through the injected factory, passing navigation arguments if present
            val owner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            // A navigation back stack entry contributes its arguments, using an empty Bundle if it
            // has none; any other owner always gets an empty Bundle.
            val arguments = if (owner is NavBackStackEntry) owner.arguments ?: Bundle() else Bundle()
            val factory = LocalViewModelInjector.current.getFactory(arguments)
            // The owner's default creation extras are used when it has them, otherwise empty
            // extras.
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            // Scoped to the owner, so the same instance is returned across recompositions for as
            // long as that owner lives.
            val croppingViewModel: CroppingViewModel = viewModel(
                viewModelStoreOwner = owner,
                factory = factory,
                extras = extras
            )
            CroppingScreenView(
                viewModel = croppingViewModel,
                modifier = Modifier.fillMaxSize(),
                onBackClicked = hostViewModel::goBack
            )
        }
        // Shows whatever dialog handler alertDialog currently holds, and recomposes when that
        // value changes.
        GalleroDialogWrapper(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .safeContentArea()
                .padding(bottom = 56.dp),
            handler = hostViewModel.alertDialog.collectAsState().value
        )
    }
}
