package io.unico.sdk.capture

/** Maps a fetched session response to the session payload SessionHandlerImpl answers. */
interface ResultMapper {
    fun mapResult(response: SessionResponse): Payload

    companion object {
        /** The fetched result as LoadResultUseCase answers it. */
        fun map(data: FetchedData?): ResultModel = ResultModel(data)
    }
}
