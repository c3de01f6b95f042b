package io.unico.sdk.capture

/** What [CameraListener] is built on; UnicoCheckLoaderLambda18 looks it up in the ServiceLocator. */
interface CameraListenerDependency {
    /** Builds a camera event's payload map (CameraListener.buildPayload hands the call on). */
    fun buildPayload(
        injections: UnicoCheckLoaderloadSdkInjections14,
        target: Any,
        challenge: String,
        event: UnicoCheckCameraImplprepareCamera1,
        startDefault: String?,
        eventId: String
    ): Map<String, Any>
}
