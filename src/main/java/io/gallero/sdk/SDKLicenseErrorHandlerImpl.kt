/*
 * Logs every licence error and passes it on to the handler the app gave (if any).
 */
package io.gallero.sdk

import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SdkFeature
import io.gallero.sap.Status
import io.gallero.sdk.util.log.Logger

class SDKLicenseErrorHandlerImpl(
    private val userHandler: IGalleroSDKLicenseErrorHandler?,
    private val logger: Logger
) : IGalleroSDKLicenseErrorHandler {

    override fun handleLicenceStatusError(status: Status, feature: SdkFeature, statusMessage: String?) {
        logger.e("GalleroSDK", "License error: $status, feature: $feature, message: $statusMessage")
        userHandler?.handleLicenceStatusError(status, feature, statusMessage)
    }

    companion object {
        /** Entry for callers that pass status and feature as ordinals. */
        @JvmStatic
        fun a(status: Int, feature: Int, handler: SDKLicenseErrorHandlerImpl, message: String?) =
            handler.handleLicenceStatusError(Status.values()[status], SdkFeature.values()[feature], message)
    }
}
