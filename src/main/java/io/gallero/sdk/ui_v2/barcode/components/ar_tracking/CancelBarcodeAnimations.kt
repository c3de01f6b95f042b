package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

/** Cancels all active animations contained in [elements]. */
internal suspend fun cancelBarcodeAnimations(elements: List<BarcodeElement<*>>) = elements.forEach { it.animators.forEach { animation -> animation.cancel() } }
