package io.unico.sdk.capture

/**
 * The document service the SDK loader registers (UnicoCheckLoaderLambda5 builds it; SdkInjectionLambda6 looks it
 * up in the ServiceLocator and answers it as the [DocumentCallback]). No member of it is called in the tree.
 */
class iAcessoBioDocument : DocumentCallback
