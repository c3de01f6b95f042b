package io.unico.sdk.capture

/** What CaptureModule.createFactory() hands out: DefaultModuleFactory(5) (runs CaptureModule.registerAll), an Injectable. */
typealias ModuleFactory = Injectable

/** IndexedRunnable under the name CaptureModule.createFactory() uses (index 5 = CaptureModule.registerAll). */
typealias DefaultModuleFactory = IndexedRunnable
