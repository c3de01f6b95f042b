/*
 * Hosts the document scanner screen in Compose. It builds the theme from the view model's
 * configuration and routes the view model's import, close and submit flows to the gallery launcher
 * and the caller's callbacks. It also runs a navigation host that starts at "scanImport". While it
 * is composed, the view model holds the nav controller through a weak reference, and the reference
 * is cleared on dispose. The camera introduction and alert dialogs are drawn over the navigation
 * host from view-model state.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.components.GalleroDialogWrapper
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.document.components.camera.CameraIntroductionDialog
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentAnimationMetadata
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import io.gallero.sdk.ui_v2.document.utils.getUrisFromGalleryResult
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
fun DocumentScannerHostView(
    modifier: Modifier = Modifier,
    enableBackNavigation: Boolean = true,
    onDocumentScannerClosed: (CloseReason) -> Unit = {},
    onDocumentSubmitted: (String) -> Unit = {},
    hostViewModel: DocumentScannerHostViewModel,
) {
    // Built once, because remember has no key, so later changes to the configuration's
    // localization are not picked up here.
    val strings = remember { mappedStrings(hostViewModel.configuration.localization) }
    val coroutineScope = rememberCoroutineScope()

    val pictureImportResult = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // A cancelled or failed pick imports nothing.
        if (it.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // If the result carries no data or yields no URIs, the callback also returns without
        // importing.
        val uris = it.data?.getUrisFromGalleryResult() ?: return@rememberLauncherForActivityResult
        // The import runs on the composition-bound scope, so it is cancelled if this host leaves
        // composition.
        coroutineScope.launch {
            importPictures(hostViewModel, uris)
        }
    }

    // With the Unit key, each collector starts once and lives until the host leaves composition.
    // Every importAction emission opens the system picker again.
    LaunchedEffect(Unit) {
        hostViewModel
            .importAction
            .onEach { importImagesFromLibrary(pictureImportResult) }
            .launchIn(this)
    }

    LaunchedEffect(Unit) {
        hostViewModel
            .closeAction
            .onEach { onDocumentScannerClosed(it) }
            .launchIn(this)
    }

    LaunchedEffect(Unit) {
        hostViewModel
            .submitAction
            .onEach { onDocumentSubmitted(it) }
            .launchIn(this)
    }

    // Descendants read the palette, strings and animation metadata map from these locals, so
    // screens in the graph must be composed inside this provider.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = hostViewModel.configuration.palette,
            localization = Localization(strings = strings),
        ),
        LocalDocumentAnimationMetadata provides mutableMapOf(),
    ) {
        Box(
            modifier = modifier,
        ) {
            val navController = rememberNavController()

            // Runs before NavHost so the view model gets the controller in the same composition
            // that creates it.
            handleNavigation(navController, hostViewModel)

            NavHost(
                navController = navController,
                startDestination = "scanImport",
                modifier = Modifier
                    .fillMaxSize(),
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None },
                builder = {
                    scanImportGraph(
                        enableBackNavigation,
                        coroutineScope,
                        hostViewModel,
                        navController,
                    )
                },
            )

            // The introduction sheet and the alert dialog follow the host view model's states.
            CameraIntroductionDialog(
                showIntroDialog = hostViewModel.showIntroDialog.collectAsState(),
                config = hostViewModel.configuration.screens.camera.introduction,
                onIntroDialogDismiss = hostViewModel::dismissIntroDialog,
            )

            // Modifier order matters: 16dp horizontal padding, then the safe-content insets, then
            // a further 56dp at the bottom.
            GalleroDialogWrapper(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .safeContentArea()
                    .padding(bottom = 56.dp),
                handler = hostViewModel.alertDialog.collectAsState().value,
            )
        }
    }
}

/**
 * importType is the broad MIME type set on the intent, and importTypes narrows the picker to these
 * four image formats through EXTRA_MIME_TYPES.
 */
const val importType = "image/*"
val importTypes = arrayOf("image/jpeg", "image/png", "image/webp", "image/heic")

@Composable
internal fun handleBackNavigation(
    enableBackNavigation: Boolean,
    coroutineScope: CoroutineScope,
    hostViewModel: DocumentScannerHostViewModel,
) {
    // When disabled, system back is not consumed here and falls through to other back handlers or
    // the activity.
    BackHandler(enabled = enableBackNavigation) {
        coroutineScope.launch {
            hostViewModel.performBackNavigation()
        }
    }
}

@Composable
private fun handleNavigation(
    navController: NavHostController,
    hostViewModel: DocumentScannerHostViewModel,
) {
    // Keyed on the controller, so a new controller is handed over if the instance changes. The
    // weak reference keeps the view model from keeping the controller alive.
    LaunchedEffect(navController) {
        hostViewModel.setNavControllerProvider(WeakReference(navController))
    }

    // Clears the provider when this effect leaves composition or its key changes, so the view
    // model never navigates with a disposed controller.
    DisposableEffect(navController) { onDispose { hostViewModel.nullifyNavControllerProvider() } }
}

/**
 * The host passes no value, so multi-select is on by default and one result can hold several URIs.
 */
internal fun importImagesFromLibrary(
    importLauncher: ActivityResultLauncher<Intent>,
    allowMultiselect: Boolean = true,
) {
    val intent =
        Intent().apply {
            type = importType
            action = Intent.ACTION_GET_CONTENT
            // Asks the picker to offer only content already on the device.
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiselect)
            putExtra(Intent.EXTRA_MIME_TYPES, importTypes)
        }

    // Wraps the request in a chooser with a fixed, unlocalized title, and the result returns
    // through the given launcher.
    importLauncher.launch(Intent.createChooser(intent, "Select Picture"))
}
