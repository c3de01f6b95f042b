package io.unico.sdk.capture

/**
 * The capture service the presenter is given; built over the repository (DetachProvider) or registered
 * as its implementation class (CaptureServiceImpl, looked up by ReflectiveServiceLookup).
 */
open class CaptureService(protected val repository: CaptureRepository?)

class CaptureServiceImpl : CaptureService(null)
