package io.unico.liveness.sdk.network

/**
 * Where and how the SDK reaches its analysis server: [baseUrl] is the server's address (the only place it is set),
 * [type] says which of the other fields authenticate. [sslPins] pin the server's certificate when given.
 */
data class OzConnection @JvmOverloads constructor(
    val baseUrl: String,
    val type: Type,
    val username: String? = null,
    val password: String? = null,
    val token: String? = null,
    val telemetryKey: String? = null,
    val telemetryKid: String? = null,
    val sslPins: List<SslPin>? = null
)
