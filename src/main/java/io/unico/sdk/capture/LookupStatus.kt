package io.unico.sdk.capture

/** Whether a [ResolveRequest]'s names matched anything. */
enum class LookupStatus {
    FOUND, NOT_FOUND
}
