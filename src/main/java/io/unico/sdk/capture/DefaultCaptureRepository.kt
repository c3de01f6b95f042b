package io.unico.sdk.capture

/** The repository registered by default over the registered [CaptureDataSource] (CaptureRepositoryFactory). */
class DefaultCaptureRepository(source: CaptureDataSource) : CaptureRepository(source)
