package io.unico.sdk.capture

import android.content.Context

/**
 * The liveness vendor SDK as the capture sets it up (JalvoLiaLivenessSdk): audit-trail settings, dynamic strings,
 * the user agent and the licence initialisation, which answers through onSuccess / onFailure.
 */
interface LivenessSdk {
    fun configureAuditTrailType()

    fun configureMaxAuditTrailImages()

    fun applyDynamicStrings(result: TextCustomization?)

    fun createUserAgent(): String

    fun initialize(
        context: Context,
        jalvoLiaLicenseText: String,
        jalvoLiaProductTextEncrypted: String,
        jalvoLiaPublicFaceScanEncryptionKey: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    )
}
