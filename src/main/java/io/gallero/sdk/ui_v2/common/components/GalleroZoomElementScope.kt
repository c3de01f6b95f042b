/*
 * Records where shared zoom images sit on screen. Each modified element writes its window bounds,
 * keyed by page id, into a GalleroZoomScope supplied through a composition local. Reading that
 * local with no provider throws.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

val LocalGalleroZoomElementScope = staticCompositionLocalOf<GalleroZoomScope> {
  error("No GalleroZoomElementScope provided")
}

/**
 * Registers this element as a shared zoom image identified by [pageId].
 * Its bounds in the window are recorded in the [GalleroZoomScope] provided by [LocalGalleroZoomElementScope].
 */
@Composable
fun Modifier.sharedZoomImage(pageId: String): Modifier {
  val elementScope = LocalGalleroZoomElementScope.current
  // Runs on entering composition and whenever pageId changes, clearing any stale entry. Disposal
  // removes it again, so the map holds only composed elements.
  DisposableEffect(pageId) {
    elementScope.mapOf.remove(pageId)
    onDispose {
      elementScope.mapOf.remove(pageId)
    }
  }
  // Every placement overwrites the entry with the current window top-left and size.
  return onGloballyPositioned {
    val rect = it.boundsInWindow()
    elementScope.mapOf[pageId] = rect.topLeft to rect.size
  }
}
