package io.unico.sdk.capture

/** Loads the result and answers it as a [ResultModel] (LoadResultUseCase). */
interface ResultUseCase {
    suspend fun execute(): ResultModel
}
