package io.unico.sdk.capture

/** The sources of a default value (Defaults.defaultValue reads the fallback's). */
object DefaultSources {
    object Fallback {
        /** Nothing in the tree gives the fallback's text: neutral empty value. */
        fun value(): String = ""
    }
}
