/*
 * Stores the OK polygon style on the element by applying the given transform to the default style;
 * the scope is not used.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import kotlinx.coroutines.CoroutineScope

internal class OkPolygonStyleJob(
    private val getOkPolygonStyle: (PolygonStyle) -> PolygonStyle,
    private val defaultPolygonStyle: PolygonStyle,
    private val polygonState: PolygonElement
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        polygonState.okStyle = getOkPolygonStyle(defaultPolygonStyle)
    }
}
