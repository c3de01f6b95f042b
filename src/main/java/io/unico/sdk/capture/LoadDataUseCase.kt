/*
 * Forwards a load for the given frame id to the injected data source and returns its LoadResult
 * unchanged.
 */
package io.unico.sdk.capture

internal class LoadDataUseCase(
    private val fitWindows: DataSource
) {
    suspend fun execute(frameId: String = ""): LoadResult<ResponseData> {
        return fitWindows.load(frameId)
    }

}
