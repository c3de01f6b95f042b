package io.unico.liveness.sdk.network

/** How an [OzConnection] authenticates: a token it already has, a signature key, or a login with credentials. */
enum class Type { TOKEN, SIGNATURE, CREDENTIALS }
