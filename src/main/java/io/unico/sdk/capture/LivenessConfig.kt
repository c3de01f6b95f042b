package io.unico.sdk.capture

/** The liveness set-up values: the licence text and the SDK's parameters (LivenessSdkInitializer). */
interface LivenessConfig {
    fun license(): String

    fun sdkParams(): String
}
