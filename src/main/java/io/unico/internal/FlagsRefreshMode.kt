package io.unico.internal

/**
 * Whether a start refreshes the AB flags from the server (UpdateAbFlagsLambda asks the service only for [REFRESH]).
 * The tree names no other mode.
 */
enum class FlagsRefreshMode {
    REFRESH,
}
