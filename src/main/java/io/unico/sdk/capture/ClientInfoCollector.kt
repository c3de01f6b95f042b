package io.unico.sdk.capture

/** The client-info collector AcessoBioConfigJson creates (no member is called in the tree). */
class ClientInfoCollector
