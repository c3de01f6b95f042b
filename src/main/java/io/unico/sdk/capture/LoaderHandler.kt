package io.unico.sdk.capture

/** The loader handler the SDK loader hands out (UnicoCheckLoaderLambda20); no member of it is called in the tree. */
interface LoaderHandler
