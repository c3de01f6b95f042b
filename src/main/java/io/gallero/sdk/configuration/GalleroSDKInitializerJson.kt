/*
 * Applies the JSON setup a wrapper (the Flutter plugin) sends to the initializer: licence key,
 * logging, file encryption, contour detector type and the ML acceleration flags. Absent keys keep
 * the builder's defaults.
 */
package io.gallero.sdk.configuration

import android.app.Application
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.core.contourdetector.ContourDetector
import org.json.JSONObject

fun GalleroSDKInitializer.fromJson(application: Application, json: String): GalleroSDKInitializer = apply {
    val config = JSONObject(json)
    config.optString("licenseKey").takeIf { it.isNotBlank() }?.let { license(application, it) }
    withLogging(config.optBoolean("loggingEnabled", false), config.optBoolean("enableNativeLogging", false))
    if (config.has("useCameraX")) useCameraXRtuUi(config.getBoolean("useCameraX"))
    config.optString("fileEncryptionMode").takeIf { it.isNotBlank() }?.let { useFileEncryption(it != "NONE") }
    config.optString("contourDetectorType").takeIf { it.isNotBlank() }?.let { contourDetectorType(ContourDetector.Type.valueOf(it)) }
    if (config.has("allowGpuAcceleration")) allowGpuAcceleration(config.getBoolean("allowGpuAcceleration"))
    if (config.has("allowXnnpackAcceleration")) allowXnnpackAcceleration(config.getBoolean("allowXnnpackAcceleration"))
}
