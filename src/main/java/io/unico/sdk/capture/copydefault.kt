package io.unico.sdk.capture

import com.privora.acessobio_android.services.dto.ErrorBio

/** Result of preparing a camera: the capture entry point reports success or the error to the prepare call. */
interface copydefault {
    fun onError(bio: ErrorBio)
    fun onSuccess()
}
