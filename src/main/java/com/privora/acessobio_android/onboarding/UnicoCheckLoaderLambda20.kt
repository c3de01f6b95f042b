/*
 * Factory object that returns a newly constructed DefaultLoaderHandler, as the LoaderHandler, on
 * every invocation.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.DefaultLoaderHandler
import io.unico.sdk.capture.LoaderHandler

internal object UnicoCheckLoaderLambda20 : Function0<LoaderHandler> {
    override fun invoke(): LoaderHandler =
        DefaultLoaderHandler()
}
