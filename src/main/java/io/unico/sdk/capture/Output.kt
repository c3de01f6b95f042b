package io.unico.sdk.capture

/** What CaptureSourceUseCase answers: the value its source fetched. */
class Output(val value: Any?)
