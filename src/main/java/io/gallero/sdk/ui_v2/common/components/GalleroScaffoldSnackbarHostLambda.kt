/*
 * Adapts a snackbar host that needs a SnackbarHostState into a no-argument composable, reading
 * that state from the scaffold state each time it is invoked.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Lambda expression of
 * ```kotlin
 * @Composable snackbarHost: () -> Unit
 * ```
 */
private class GalleroScaffoldSnackbarHostLambda(
    private val snackbarHost: @Composable (SnackbarHostState) -> Unit,
    private val scaffoldState: BottomSheetScaffoldState,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = snackbarHost(scaffoldState.snackbarHostState)
}
