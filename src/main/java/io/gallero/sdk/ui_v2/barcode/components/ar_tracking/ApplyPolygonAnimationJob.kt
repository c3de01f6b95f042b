/*
 * Creates spring animators for a barcode element's polygon points on first use, then animates the
 * element to its polygon on the main thread.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Performs the polygon update for a single [BarcodeElement].
 *
 * It lazily sets up one spring animation per animation point and then animates the element
 * to its polygon on the main thread.
 */
internal suspend fun <T> applyPolygonAnimationJob(barcodeElement: BarcodeElement<T>, polygonHelper: PolygonViewHelper) {
    if (barcodeElement.animators.isEmpty()) {
        // Builds one SpringAnimation per point index. A null point list leaves the animators
        // empty, so setup is retried on the next call.
        barcodeElement.animators = barcodeElement.animationPoints?.asSequence()?.mapIndexed { index, animVal ->
            SpringAnimation(barcodeElement, PolyPointWrapper(index),  animVal).apply {
                spring.setStiffness(300.0f)
                spring.setDampingRatio(0.9f)
            }
        }?.toList() ?: emptyList()
    }
    // Spring animations must run on the main thread.
    withContext(Dispatchers.Main) { animateToPolygon(barcodeElement, polygonHelper) }
}
