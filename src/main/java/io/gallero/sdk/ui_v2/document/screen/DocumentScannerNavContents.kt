/*
 * Builds the composable content for each destination of the scanning nav graph: camera,
 * acknowledgement, reorder and cropping. Each lambda builds a route object from the shared
 * back-navigation flag, coroutine scope and host view model, then runs it for the back-stack
 * entry. A new route object is created every time the lambda runs, so route objects hold no state
 * between compositions. scanImportGraph hands the graph builder and NavController to
 * DocumentScannerNavGraph, which wires these pieces together.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/* The destinations of the scanning session's nav graph, each handing on to its screen's route. */

internal val DocumentScannerScanImportEnterTransition = FadeInEnter
internal val DocumentScannerAcknowledgementPageIdArgument = StringNavArgumentType3
internal val DocumentScannerCroppingPageIdArgument = StringNavArgumentType6

/**
 * The camera destination passes its AnimatedContentScope and entry to Content explicitly, while
 * the others invoke their route with the entry inside with.
 */
internal fun DocumentScannerScanImportContent(
    enableBackNavigation: Boolean, scope: CoroutineScope, hostViewModel: DocumentScannerHostViewModel,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    DocumentCameraScreenContent(enableBackNavigation, scope, hostViewModel).Content(this, entry)
}

internal fun DocumentScannerAcknowledgementContent(
    enableBackNavigation: Boolean, scope: CoroutineScope, hostViewModel: DocumentScannerHostViewModel,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    with(AcknowledgementRoute(enableBackNavigation, scope, hostViewModel)) { invoke(entry) }
}

internal fun DocumentScannerReorderContent(
    enableBackNavigation: Boolean, scope: CoroutineScope, hostViewModel: DocumentScannerHostViewModel,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    with(ReorderRoute(enableBackNavigation, scope, hostViewModel)) { invoke(entry) }
}

internal fun DocumentScannerCroppingContent(
    enableBackNavigation: Boolean, scope: CoroutineScope, hostViewModel: DocumentScannerHostViewModel,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    with(CroppingRoute(enableBackNavigation, scope, hostViewModel)) { invoke(entry) }
}

/** Adds the session's destinations (camera first) to the host's nav graph. */
internal fun NavGraphBuilder.scanImportGraph(
    enableBackNavigation: Boolean,
    scope: CoroutineScope,
    hostViewModel: DocumentScannerHostViewModel,
    navController: NavHostController,
) = DocumentScannerNavGraph(enableBackNavigation, scope, hostViewModel, navController).invoke(this)
