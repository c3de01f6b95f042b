/*
 * Optional hooks for a polygon overlay, each a no-op by default, so implementers override only
 * what they need.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

internal interface PolygonOverlayExtension {
    @Composable
    fun Init(){}

    fun updatePolygon(points: FloatArray) {

    }
    fun DrawScope.DrawTop(path: Path, width: Int, height: Int) {}

    /**
     * DrawTop is a member extension and needs both this and a DrawScope receiver. This wrapper
     * lets callers pass the scope as an argument, and DrawBottomInScope does the same for
     * DrawBottom.
     */
    fun DrawTopInScope(scope: DrawScope, path: Path, width: Int, height: Int) {
        scope.DrawTop(path, width, height)
    }

    fun DrawScope.DrawBottom(path: Path, width: Int, height: Int) {}

    fun DrawBottomInScope(scope: DrawScope, path: Path, width: Int, height: Int) {
        scope.DrawBottom(path, width, height)
    }
}
