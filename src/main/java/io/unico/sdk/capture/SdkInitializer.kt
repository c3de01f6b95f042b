package io.unico.sdk.capture

/** What CaptureModule.createSdkInitializer hands out: the merged start-up step (SdkInitializer2) is an [Injector]. */
typealias SdkInitializer = Injector
