package io.unico.sdk.capture

/** The capture contract: a use case run for a session, token and user, and the listener told of its outcome. */
interface CaptureContract {
    interface Listener {
        fun onError(error: CaptureError)

        fun onSuccess(value: Any?)
    }

    interface UseCase {
        suspend fun execute(sid: String, token: String, userId: String)
    }
}

/** The contract registered over the [CaptureDependency] (ContentCaptureLambda, ReflectiveServiceLambda). */
class CaptureContractImpl(private val dependency: CaptureDependency) : CaptureContract
