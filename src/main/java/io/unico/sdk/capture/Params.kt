package io.unico.sdk.capture

// Parameter set ParamMapper maps from; Mappers.toParams builds it (first value null there, named nowhere).
class Params(
    val source: Any? = null,
    val id: String? = null,
    val name: String? = null,
    val data: String? = null
)
