package io.unico.sdk.capture

/**
 * The camera listener the SDK loader builds (UnicoCheckLoaderLambda18) around the registered
 * [CameraListenerDependency]. No member of it is called in the tree; the loader touches its companion first.
 */
class CameraListener(private val dependency: CameraListenerDependency) {
    /** The payload map of a camera event (EventRouter); built by the dependency this listener is built on. */
    fun buildPayload(
        injections: UnicoCheckLoaderloadSdkInjections14,
        target: Any,
        challenge: String,
        event: UnicoCheckCameraImplprepareCamera1,
        startDefault: String?,
        eventId: String
    ): Map<String, Any> = dependency.buildPayload(injections, target, challenge, event, startDefault, eventId)

    companion object start
}
