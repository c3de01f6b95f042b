/*
 * Loads data for a SensitiveRequest from the repository, returning successes unchanged and
 * converting error payloads to ErrorInfo through ErrorMapper.
 */
package io.unico.sdk.capture

class SensitiveDataUseCaseImpl constructor(
    private val delegate: DataRepository
) : SensitiveDataUseCase {

    override suspend fun execute(accessibility: SensitiveRequest): DataResult<ErrorInfo> {
        return when (val response = delegate.load(accessibility)) {
            is DataResult.Error -> {
                // Only the error branch is remapped; the success value is rewrapped as is.
                val errorInfo = ErrorMapper.toErrorInfo(response.value)
                DataResult.Error(errorInfo)
            }
            is DataResult.Success -> DataResult.Success(response.value)
        }
    }

}
