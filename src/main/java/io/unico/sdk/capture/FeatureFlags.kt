package io.unico.sdk.capture

/**
 * The capture's feature switches (CaptureModule registers one, LivenessSdkInitializer, DorothyLauncher and
 * ConfigMapper read them). Nothing in the tree turns a switch on, so each answers false (neutral value).
 */
class FeatureFlags {

    /** One switch, read through isEnabled(). */
    sealed class Flag {
        fun isEnabled(): Boolean = false
    }

    /** Forwarding the liveness SDK's status events to the listener. */
    object StatusEvents : Flag()

    /** Mapping the configured language to the liveness SDK's localisation (off: PT). */
    object Localization : Flag()

    /** Checking a liveness result with the result validator. */
    object ResultValidation : Flag()

    /** Whether the feature set is available at all. */
    fun isAvailable(): Boolean = false

    companion object {
        @JvmStatic
        val current: FeatureFlags = FeatureFlags()
    }
}
