package io.unico.liveness.sdk.network.model

/** The server's description of an uploaded media ("info" of a source media), kept as the JSON object it sends. */
internal typealias Info = Map<String, Any>
