package io.unico.sdk.capture

/** Maps a fetched value to the use case's [Output] (CaptureSourceUseCase); the tree gives no further mapping. */
object OutputMapper {
    fun map(value: Any?): Output = Output(value)
}
