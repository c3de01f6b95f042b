/*
 * Adapts the JalvoLiaSDK to the LivenessSdk contract by forwarding audit-trail, dynamic-string and
 * user-agent settings to the SDK. Initialization runs in production mode and turns the SDK's
 * boolean completion result into a call to one of two listeners.
 */
package io.unico.sdk.capture

import android.content.Context

import com.jalvolia.sdk.JalvoLiaAuditTrailImagesToReturn
import com.jalvolia.sdk.JalvoLiaAuditTrailType
import com.jalvolia.sdk.JalvoLiaSDK

class JalvoLiaLivenessSdk : LivenessSdk {

    override fun configureAuditTrailType() {
        JalvoLiaSDK.setAuditTrailType(JalvoLiaAuditTrailType.HEIGHT_640)
    }

    override fun configureMaxAuditTrailImages() {
        JalvoLiaSDK.setMaxAuditTrailImages(JalvoLiaAuditTrailImagesToReturn.UP_TO_SIX)
    }

    override fun applyDynamicStrings(result: TextCustomization?) {
        JalvoLiaSDK.setDynamicStrings(DynamicStringsMapper.map(result))
    }

    override fun createUserAgent(): String = JalvoLiaSDK.createJalvoLiaAPIUserAgentString("")

    override fun initialize(
        context: Context,
        jalvoLiaLicenseText: String,
        jalvoLiaProductTextEncrypted: String,
        jalvoLiaPublicFaceScanEncryptionKey: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // The trailing lambda gets the SDK's success flag, which is forwarded to
        // onInitializationCompleted to choose the listener.
        JalvoLiaSDK.initializeInProductionMode(
            context,
            jalvoLiaLicenseText,
            jalvoLiaProductTextEncrypted,
            jalvoLiaPublicFaceScanEncryptionKey
        ) {
            onInitializationCompleted(onSuccess, onFailure, it)
        }
    }

    private companion object {

        fun onInitializationCompleted(
            onSuccess: () -> Unit,
            onFailure: () -> Unit,
            success: Boolean
        ) {
            // True runs onSuccess and false runs onFailure, so each completion reaches one
            // listener only.
            if (success) onSuccess.invoke() else onFailure.invoke()
        }
    }
}
