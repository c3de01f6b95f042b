package io.unico.sdk.capture

/** What [CameraListener] is built on; UnicoCheckLoaderLambda18 looks it up in the ServiceLocator. */
interface CameraListenerDependency
