package io.unico.sdk.capture

/** A parameter set as the server answers it (Mappers.toParams). */
data class ParamsResponse(
    val id: String?,
    val name: String?,
    val data: String?
)
