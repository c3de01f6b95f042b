package io.gallero.sdk.ui_v2.document.screen.camera

/** The camera step before anything started, resolved by the view model into the first real step. */
data object Initial : ScanningState()

/** A snapped or imported page could not be kept (unreadable image, refused licence). */
data object Error : ScanningState()
