package io.gallero.sdk.ui_v2.common.activity

import android.app.Activity

/** What a v2 screen hands back: its result code, its result and why it ended without one. */
interface GalleroActivityResult<T> {
    val resultCode: Int
    val result: T?
    val isLicenseInvalid: Boolean
    val sdkIsNotInitialized: Boolean
    val resultOk: Boolean get() = resultCode == Activity.RESULT_OK
}
