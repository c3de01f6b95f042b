package io.unico.sdk.capture

/** The presenter CapturePresenterFactory builds over the registered use case, service, session and environment. */
class DefaultCapturePresenter(
    private val useCase: CaptureUseCase,
    private val service: CaptureService,
    private val session: CaptureSession,
    private val environment: CaptureEnvironment
) : CapturePresenter
