/*
 * Configures the host Activity's system bars and screen orientation, and turns the window's
 * safe-drawing insets into padding. GalleroSystemBar and Modifier.galleroSystemBar each get the
 * window's insets controller and set bar colors, icon appearance and visibility. Only
 * GalleroSystemBar shows hidden bars again when it leaves the composition. getSaveAreaPadding
 * reads the insets side by side, and safeContentArea applies that result as padding. All effects
 * are keyed on Unit, so they run once per entry into the composition, and they are skipped in edit
 * mode.
 */
package io.gallero.sdk.ui_v2.common.components

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import io.gallero.sdk.ui_v2.common.OrientationLockMode

/**
 * When statusBarColor or statusBarDarkIcons is null, the status bar takes its value from the
 * system bar values. isSystemBarVisible false hides both bars whatever the per-bar flags say,
 * while null or true leaves the choice to those flags.
 */
@Composable
fun GalleroSystemBar(
    systemBarColor: Color = Color.Transparent,
    statusBarColor: Color? = null,
    systemBarDarkIcons: Boolean = false,
    statusBarDarkIcons: Boolean? = null,
    isSystemBarVisible: Boolean? = null,
    isNavigationBarVisible: Boolean = true,
    isStatusBarVisible: Boolean = true,
    block: @Composable () -> Unit
) {

    val view = LocalView.current
    // In edit mode the window setup is skipped, but block still renders.
    if (!view.isInEditMode) {
        // Because the key is Unit, parameter changes after the first composition are not applied
        // again.
        DisposableEffect(Unit) {
            // The cast requires the view's context to be an Activity itself. A null window returns
            // an empty dispose, so there is nothing to undo.
            val window = (view.context as Activity).window
                ?: return@DisposableEffect onDispose { }

            val insetsController = WindowCompat.getInsetsController(window, window.decorView)

            window.navigationBarColor = systemBarColor.toArgb()
            window.statusBarColor = statusBarColor?.toArgb() ?: systemBarColor.toArgb()

            insetsController.apply {
                isAppearanceLightNavigationBars = systemBarDarkIcons
                // When statusBarDarkIcons is null, the status bar takes the value of
                // systemBarDarkIcons. For example, false gives light-appearance navigation bars
                // false and status bars false.
                isAppearanceLightStatusBars = statusBarDarkIcons ?: systemBarDarkIcons
            }

            when (isSystemBarVisible) {
                false -> {
                    insetsController.apply {
                        hide(WindowInsetsCompat.Type.statusBars())
                        hide(WindowInsetsCompat.Type.navigationBars())
                        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                }

                else -> {
                    if (!isStatusBarVisible) {
                        insetsController.apply {
                            hide(WindowInsetsCompat.Type.statusBars())
                            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
                    }

                    // systemBarsBehavior is a single property of the controller, so the last write
                    // wins. Every hiding branch writes the same value.
                    if (!isNavigationBarVisible) {
                        insetsController.apply {
                            hide(WindowInsetsCompat.Type.navigationBars())
                            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        }
                    }
                }
            }

            // Bring hidden system bars back when leaving the composition
            onDispose {
                // True only when isSystemBarVisible is null or true and both per-bar flags are
                // true, meaning the effect hid nothing. For example, (null, status true,
                // navigation false) gives false, so the bars are restored.
                val isBarsVisible = isSystemBarVisible.let { it == null || it }
                            && isStatusBarVisible && isNavigationBarVisible

                if (isBarsVisible) return@onDispose

                // Both bar types are shown even if only one was hidden. Colors and icon appearance
                // are not restored.
                insetsController.apply {
                    show(WindowInsetsCompat.Type.statusBars())
                    show(WindowInsetsCompat.Type.navigationBars())
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                }
            }
        }
    }

    // Runs on every recomposition, while the effect above runs only once.
    block()
}

/**
 * A disabled side gets 0.dp. Start and end are resolved against the current layout direction, so
 * in right-to-left layouts start takes the right inset.
 */
@Composable
fun getSaveAreaPadding(
    top: Boolean = true,
    bottom: Boolean = true,
    start: Boolean = true,
    end: Boolean = true,
): PaddingValues {
    val density = LocalDensity.current
    val safeInset = WindowInsets.safeDrawing.asPaddingValues(density)
    val direction = LocalLayoutDirection.current

    val topPadding = if (top) safeInset.calculateTopPadding() else 0.dp
    val bottomPadding = if (bottom) safeInset.calculateBottomPadding() else 0.dp
    val startPadding = if (start) safeInset.calculateStartPadding(direction) else 0.dp
    val endPadding = if (end) safeInset.calculateEndPadding(direction) else 0.dp

    // Start and end are already resolved here, so consumers must resolve them with the same layout
    // direction.
    return PaddingValues(
        start = startPadding,
        top = topPadding,
        end = endPadding,
        bottom = bottomPadding,
    )
}

/**
 * Sets the Activity's requestedOrientation once and returns the modifier unchanged, so it is
 * called only for that effect. NONE maps to SCREEN_ORIENTATION_SENSOR, and a context that is not
 * an Activity is ignored.
 */
@Composable
fun Modifier.requestOrientation(
    orientation: OrientationLockMode
): Modifier {
    val context = LocalContext.current
    val view = LocalView.current

    if (!view.isInEditMode) {
        LaunchedEffect(Unit) {
            (context as? Activity)?.requestedOrientation = when (orientation) {
                OrientationLockMode.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                OrientationLockMode.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                OrientationLockMode.NONE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }

    return this@requestOrientation
}

@Composable
fun Modifier.safeContentArea(
    top: Boolean = true,
    bottom: Boolean = true,
    start: Boolean = true,
    end: Boolean = true,
): Modifier {

    // The padding is read back with the same layout direction and appended after the existing
    // modifiers.
    val saveAreaPadding = getSaveAreaPadding(
        top = top,
        bottom = bottom,
        start = start,
        end = end
    )
    val direction = LocalLayoutDirection.current

    return then(
        Modifier.padding(
            start = saveAreaPadding.calculateStartPadding(direction),
            top = saveAreaPadding.calculateTopPadding(),
            end = saveAreaPadding.calculateEndPadding(direction),
            bottom = saveAreaPadding.calculateBottomPadding(),
        )
    )
}

/**
 * Unlike GalleroSystemBar, every bar is explicitly shown or hidden, and nothing is restored when
 * the composable leaves. Both colors default to white at 0.01 alpha.
 */
@Composable
fun Modifier.galleroSystemBar(
    statusBarColor: Color = Color.White.copy(0.01f),
    navigationBarColor: Color = Color.White.copy(0.01f),
    statusBarDarkIcons: Boolean = false,
    navigationBarDarkIcons: Boolean = false,
    isNavigationBarVisible: Boolean = true,
    isStatusBarVisible: Boolean = true,
): Modifier {
    val view = LocalView.current
    if (!view.isInEditMode) {
        LaunchedEffect(Unit) {
            // The same Activity cast applies as in GalleroSystemBar, and a null window skips all
            // setup.
            val window = (view.context as Activity).window
                ?: return@LaunchedEffect

            val insetsController = WindowCompat.getInsetsController(window, window.decorView)

            with(window) {
                setNavigationBarColor(navigationBarColor.toArgb())
                setStatusBarColor(statusBarColor.toArgb())
            }

            insetsController.isAppearanceLightNavigationBars =
                navigationBarDarkIcons
            insetsController.isAppearanceLightStatusBars =
                statusBarDarkIcons

            if (!isStatusBarVisible) {
                insetsController.hide(WindowInsetsCompat.Type.statusBars())
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                insetsController.show(WindowInsetsCompat.Type.statusBars())
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
            }

            // This branch runs last, so it decides the final systemBarsBehavior. For example, a
            // hidden status bar with a visible navigation bar ends with BEHAVIOR_DEFAULT, which
            // undoes the swipe behavior set for the status bar.
            if (!isNavigationBarVisible) {
                insetsController.hide(WindowInsetsCompat.Type.navigationBars())
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                insetsController.show(WindowInsetsCompat.Type.navigationBars())
                insetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
            }
        }
    }
    return this@galleroSystemBar
}
