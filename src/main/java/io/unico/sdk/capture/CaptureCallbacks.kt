package io.unico.sdk.capture

interface CaptureCallbacks {
    fun reset(): CaptureCallbacks
    fun reset(name: String): CaptureCallbacks
    fun reset(options: Map<String, String>): CaptureCallbacks
    fun setTag(tag: String): CaptureCallbacks
    fun withTarget(target: Any, move: TargetMode = TargetMode.DEFAULT): CaptureCallbacks
    fun setFocusHighlight(highlight: FocusHighlight): CaptureCallbacks

    suspend fun <T> loadService(service: Class<T>): ServiceResult<T>

    // The liveness screen's (JalvoLiaActivity) reports: its result (a CaptureError, a CaptureError.Code or the
    // mapped session result) with the payload, then onDone once the host has taken it.
    fun onCaptureFinished(result: Any, payload: LivenessPayload?, onDone: () -> Unit = {})

    fun onPredict(predicted: Boolean)

    fun requestPredictPayload(request: PredictPayloadRequest, listener: PredictPayloadListener)

    fun onActivityDestroyed()
}
