package io.unico.sdk.capture

interface CaptureCallbacks {
    fun reset(): CaptureCallbacks
    fun reset(name: String): CaptureCallbacks
    fun reset(options: Map<String, String>): CaptureCallbacks
    fun setTag(tag: String): CaptureCallbacks
    fun withTarget(target: Any, move: TargetMode = TargetMode.DEFAULT): CaptureCallbacks
    fun setFocusHighlight(highlight: FocusHighlight): CaptureCallbacks

    suspend fun <T> loadService(service: Class<T>): ServiceResult<T>
}
