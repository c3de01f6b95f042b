package io.unico.sdk.capture

/**
 * Why the configuration could not be loaded (AcessoBioConfigJson). No caller gives the entries' codes, so the code is
 * the entry's position (ordinal); fromCode answers the entry holding the code, else UNEXPECTED_ERROR.
 */
enum class ConfigErrorCode {
    INVALID_CONFIGURATION,
    REQUEST_FAILED,
    UNEXPECTED_ERROR;

    val code: Int get() = ordinal

    companion object {
        @JvmStatic
        fun fromCode(code: Int): ConfigErrorCode = entries.firstOrNull { it.code == code } ?: UNEXPECTED_ERROR
    }
}
