/*
 * Failure value of FrameHandlerResult when a frame was refused because the licence is not valid.
 */
package io.gallero.sdk

import io.gallero.sap.Status

data class SdkLicenseError(val status: Status, val message: String?)
