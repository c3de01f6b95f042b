package io.unico.sdk.capture

/** One configuration entry as the server answers it (Mappers.toConfigItems). */
data class ConfigResponse(
    val id: String?,
    val name: String?,
    val data: String?
)
