package io.unico.sdk.capture

/** Where a meta-data name is searched: the application's own meta-data, its activities or its providers. */
enum class Origin {
    APPLICATION, ACTIVITY, PROVIDER
}
