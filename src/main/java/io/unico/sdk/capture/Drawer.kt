package io.unico.sdk.capture

/** What CaptureModule.createDrawer() hands out: IndexedDrawer(7) (runs CaptureModule.registerAll), an Injectable. */
typealias Drawer = Injectable

/** IndexedRunnable under the name CaptureModule.createDrawer() uses (index 7 = CaptureModule.registerAll). */
typealias IndexedDrawer = IndexedRunnable
