/*
 * What every v1 screen returns: the result code, its result and the two refusal flags
 * (code 501: licence not valid, code 502: SDK not initialised).
 */
package io.gallero.sdk.ui

import android.app.Activity

interface GalleroActivityResult<T> {
    val resultCode: Int
    val result: T?
    val isLicenseInvalid: Boolean
    val sdkIsNotInitialized: Boolean

    val resultOk: Boolean
        get() = resultCode == Activity.RESULT_OK
}
