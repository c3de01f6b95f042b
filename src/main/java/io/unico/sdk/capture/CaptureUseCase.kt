package io.unico.sdk.capture

/**
 * The capture use case registered by CaptureInjector. Its implementers disagree on its member (ProcessCaptureUseCase:
 * invoke(CaptureInput): CaptureResult<Boolean>; CaptureSourceUseCase: execute(): Output) and neither form's types stand
 * in the tree yet (CaptureResult is not generic, Output is missing), so only the type is given.
 */
interface CaptureUseCase

/** The use case the factories build from a capture repository (CaptureUseCaseFactory, PictureModeEntryFactory). */
fun CaptureUseCase(repository: CaptureRepository): CaptureUseCase = SubmitCaptureUseCase(repository)
