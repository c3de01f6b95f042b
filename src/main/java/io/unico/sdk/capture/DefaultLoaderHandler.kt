package io.unico.sdk.capture

/** The [LoaderHandler] UnicoCheckLoaderLambda20 builds. */
class DefaultLoaderHandler : LoaderHandler
