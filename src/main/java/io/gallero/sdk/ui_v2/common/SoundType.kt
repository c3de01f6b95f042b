/*
 * Lists the beep sounds, which are serialized by their exact constant names.
 */
package io.gallero.sdk.ui_v2.common

public enum class SoundType {
    MODERN_BEEP,
    CLASSIC_BEEP,

    ;

    public fun toJson(): String =
        when (this) {
            MODERN_BEEP -> "MODERN_BEEP"
            CLASSIC_BEEP -> "CLASSIC_BEEP"
        }

    public companion object {

        @JvmStatic
        public fun fromJson(json: String): SoundType {
            // valueOf is case-sensitive and throws IllegalArgumentException for any other string,
            // such as "modern_beep".
            return valueOf(json)
        }
    }
}
