/*
 * Factory that returns a new iAcessoBioDocument, constructed with no arguments, on every
 * invocation.
 */
package com.privora.acessobio_android.onboarding

import io.unico.sdk.capture.iAcessoBioDocument

internal object UnicoCheckLoaderLambda5 : Function0<iAcessoBioDocument> {
    override fun invoke(): iAcessoBioDocument = iAcessoBioDocument()
}
