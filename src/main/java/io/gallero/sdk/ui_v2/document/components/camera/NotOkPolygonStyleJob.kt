/*
 * Stores the not-OK polygon style on the element by applying the given transform to the default
 * style; with PolygonStyleIdentity the default is kept.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import kotlinx.coroutines.CoroutineScope

internal class NotOkPolygonStyleJob(
    private val getNotOkPolygonStyle: (PolygonStyle) -> PolygonStyle,
    private val defaultPolygonStyle: PolygonStyle,
    private val polygonState: PolygonElement
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        polygonState.notOkStyle = getNotOkPolygonStyle(defaultPolygonStyle)
    }
}
