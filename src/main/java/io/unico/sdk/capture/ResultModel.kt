package io.unico.sdk.capture

/** The result LoadResultUseCase answers: the data its repository fetched (null when there was none). */
class ResultModel(val data: FetchedData?)
