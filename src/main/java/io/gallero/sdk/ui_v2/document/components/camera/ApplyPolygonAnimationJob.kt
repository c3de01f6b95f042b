/*
 * When run as a suspending effect, passes the polygon view helper to the polygon element through
 * initPolygon and ignores the scope.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import io.gallero.sdk.util.view.PolygonViewHelper

import kotlinx.coroutines.CoroutineScope

internal class ApplyPolygonAnimationJob(
    private val polygonState: PolygonElement,
    private val polygonHelper: PolygonViewHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        initPolygon(polygonState, polygonHelper)
    }
}
