package io.unico.sdk.capture

/**
 * The document callback the SDK loader hands out: SdkInjectionLambda6 answers the registered [iAcessoBioDocument],
 * SdkInjectionLambda7 wraps it in a DocumentCaptureHandler. No member of it is called in the tree.
 */
interface DocumentCallback
