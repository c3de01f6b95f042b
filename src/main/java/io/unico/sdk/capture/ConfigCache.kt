package io.unico.sdk.capture

/** The configuration cache AcessoBioConfigJson creates (no member is called in the tree). */
class ConfigCache
