package io.unico.sdk.capture

/**
 * The camera listener the SDK loader builds (UnicoCheckLoaderLambda18) around the registered
 * [CameraListenerDependency]. No member of it is called in the tree; the loader touches its companion first.
 */
class CameraListener(private val dependency: CameraListenerDependency) {
    companion object start
}
