/*
 * Registers the document scanner's Compose navigation destinations on a NavGraphBuilder:
 * scan/import, acknowledgement and cropping keyed by a page id path segment, reorder, and review
 * with an optional page id. Because the class is a function from NavGraphBuilder to Unit, an
 * instance can be passed wherever a graph-building lambda is expected. Every destination except
 * review takes its content from a separate object built from the same flag, scope and host view
 * model. Review is built inline, creating its view model from the injected factory and styling the
 * system bars from the host configuration.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.components.galleroSystemBar
import io.gallero.sdk.ui_v2.common.viewmodel.LocalViewModelInjector
import io.gallero.sdk.ui_v2.document.screen.review.ReviewScreenView
import io.gallero.sdk.ui_v2.document.screen.review.ReviewViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * enableBackNavigation, scope and hostViewModel go unchanged to every destination, while
 * navController reaches only the review screen.
 */
internal class DocumentScannerNavGraph(
    private val enableBackNavigation: Boolean,
    private val scope: CoroutineScope,
    private val hostViewModel: DocumentScannerHostViewModel,
    private val navController: NavHostController,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        with(navGraphBuilder) {
            composable(
                route = "scanImport",
                enterTransition = DocumentScannerScanImportEnterTransition,
                content = DocumentScannerScanImportContent(enableBackNavigation, scope, hostViewModel),
            )
            // The {pageIdArg} placeholder must match the navArgument name so the path segment is
            // parsed by that argument's spec; cropping below uses the same pairing.
            composable(
                route = "acknowledgement/{pageIdArg}",
                arguments = listOf(
                    navArgument(
                        "pageIdArg",
                        DocumentScannerAcknowledgementPageIdArgument,
                    ),
                ),
                content = DocumentScannerAcknowledgementContent(enableBackNavigation, scope, hostViewModel),
            )

            composable(
                route = "reorder",
                content = DocumentScannerReorderContent(enableBackNavigation, scope, hostViewModel),
            )
            composable(
                route = "cropping/{pageIdArg}",
                arguments = listOf(
                    navArgument(
                        "pageIdArg",
                        DocumentScannerCroppingPageIdArgument,
                    ),
                ),
                content = DocumentScannerCroppingContent(enableBackNavigation, scope, hostViewModel),
            )
            // The query key is pageId but the placeholder binds the value to pageIdArg, so
            // "review?pageId=p1" yields "p1" and plain "review" also matches.
            composable(
                route = "review?pageId={pageIdArg}",
                arguments = listOf(
                    navArgument("pageIdArg") {
                        // Being nullable lets the route match with no page id, leaving the
                        // argument null.
                        nullable = true
                        type = NavType.StringType
                    },
                ),
            ) {
                handleBackNavigation(enableBackNavigation, scope, hostViewModel)

                // Inside a NavHost the owner is normally this destination's back stack entry; if
                // none is provided, composition fails with this message.
                val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                // The injected factory receives the back stack entry's arguments, if any.
                val arguments = if (viewModelStoreOwner is NavBackStackEntry) {
                    // Falling back to an empty Bundle means the factory never receives null.
                    viewModelStoreOwner.arguments ?: Bundle()
                } else {
                    Bundle()
                }
                // Scoping to the back stack entry keeps one ReviewViewModel across recompositions
                // of this destination, and the owner's default extras are reused when it offers
                // them.
                val reviewViewModel: ReviewViewModel = viewModel(
                    viewModelStoreOwner = viewModelStoreOwner,
                    factory = LocalViewModelInjector.current.getFactory(arguments),
                    extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                        viewModelStoreOwner.defaultViewModelCreationExtras
                    } else {
                        CreationExtras.Empty
                    },
                )

                // DARK selects dark bar styling and HIDDEN omits the bar, so a HIDDEN status bar
                // gives both statusBarDarkMode and withStatusBar false.
                ReviewScreenView(
                    modifier = Modifier
                        .fillMaxSize()
                        .galleroSystemBar(
                            statusBarDarkIcons = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                            navigationBarDarkIcons = hostViewModel.configuration.appearance.navigationBarMode == NavigationBarMode.DARK,
                            isNavigationBarVisible = hostViewModel.configuration.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
                            isStatusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
                        ),
                    viewModel = reviewViewModel,
                    navController = navController,
                )
            }
        }
    }
}
