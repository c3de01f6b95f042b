/*
 * Holds the camera settings for a scanning screen and converts them to and from JSON. The map
 * constructor reads each field through a private extension property, which falls back to the same
 * default as the primary constructor when its key is absent. The JSONObject constructor first
 * converts to a map and then goes the same way. toJson writes every field, with enums stored as
 * their constant names and zoom steps as an array.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Immutable
@Parcelize
data class CameraConfiguration(
    var cameraModule: CameraModule = CameraModule.BACK,
    var zoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),
    var defaultZoomFactor: Double = 1.0,
    var flashEnabled: Boolean = false,
    var minFocusDistanceLock: Boolean = false,
    var touchToFocusEnabled: Boolean = false,
    var pinchToZoomEnabled: Boolean = true,
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
    var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN
) : Parcelable {

    /**
     * A key that is present but holds the wrong type throws ClassCastException. For example,
     * "flashEnabled" stored as the string "true" fails the Boolean cast.
     */
    constructor(source: Map<String, Any?>) : this(
        source.cameraModule,
        source.zoomSteps,
        source.defaultZoomFactor,
        source.flashEnabled,
        source.minFocusDistanceLock,
        source.touchToFocusEnabled,
        source.pinchToZoomEnabled,
        source.orientationLockMode,
        source.cameraPreviewMode
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject {
        val result = JSONObject()
        result.put("cameraModule", this.cameraModule.toJson())
        val jsonArray = JSONArray()
        // Elements are added one at a time, so the array keeps the list order.
        this.zoomSteps.forEach { jsonArray.put(it) }
        result.put("zoomSteps", jsonArray)
        result.put("defaultZoomFactor", this.defaultZoomFactor)
        result.put("flashEnabled", this.flashEnabled)
        result.put("minFocusDistanceLock", this.minFocusDistanceLock)
        result.put("touchToFocusEnabled", this.touchToFocusEnabled)
        result.put("pinchToZoomEnabled", this.pinchToZoomEnabled)
        result.put("orientationLockMode", this.orientationLockMode.toJson())
        result.put("cameraPreviewMode", this.cameraPreviewMode.toJson())
        return result
    }

    companion object {
        @JvmStatic
        fun default_(): CameraConfiguration = CameraConfiguration()

        /**
         * The value must be an exact constant name. An unknown name makes CameraModule.valueOf
         * throw IllegalArgumentException.
         */
        private val Map<String, Any?>.cameraModule: CameraModule
            get() = if (containsKey("cameraModule")) CameraModule.fromJson(get("cameraModule") as String)
            else CameraModule.BACK

        /**
         * Each element goes through Number, so an integer 2 becomes 2.0. A null or non-numeric
         * element throws.
         */
        private val Map<String, Any?>.zoomSteps: List<Double>
            get() = if (containsKey("zoomSteps")) (get("zoomSteps") as List<Any?>).map { (it as Number).toDouble() }.toList()
            else listOf(1.0, 2.0, 5.0)

        /**
         * Casting through Number accepts Int, Long or Double, so 2 gives 2.0.
         */
        private val Map<String, Any?>.defaultZoomFactor: Double
            get() = if (containsKey("defaultZoomFactor")) (get("defaultZoomFactor") as Number).toDouble()
            else 1.0

        private val Map<String, Any?>.flashEnabled: Boolean
            get() = if (containsKey("flashEnabled")) get("flashEnabled") as Boolean
            else false

        private val Map<String, Any?>.minFocusDistanceLock: Boolean
            get() = if (containsKey("minFocusDistanceLock")) get("minFocusDistanceLock") as Boolean
            else false

        private val Map<String, Any?>.touchToFocusEnabled: Boolean
            get() = if (containsKey("touchToFocusEnabled")) get("touchToFocusEnabled") as Boolean
            else false

        /**
         * Defaults to true, unlike the other flags, matching the primary constructor.
         */
        private val Map<String, Any?>.pinchToZoomEnabled: Boolean
            get() = if (containsKey("pinchToZoomEnabled")) get("pinchToZoomEnabled") as Boolean
            else true

        private val Map<String, Any?>.orientationLockMode: OrientationLockMode
            get() = if (containsKey("orientationLockMode")) OrientationLockMode.fromJson(get("orientationLockMode") as String)
            else OrientationLockMode.NONE

        private val Map<String, Any?>.cameraPreviewMode: CameraPreviewMode
            get() = if (containsKey("cameraPreviewMode")) CameraPreviewMode.fromJson(get("cameraPreviewMode") as String)
            else CameraPreviewMode.FILL_IN
    }
}
