/*
 * Holds the camera and auto-snapping settings for the document scanner screen as a parcelable data
 * class, where every property has a default. Values can come from a Map or a JSONObject. The JSON
 * constructor turns the object into a map and passes it to the map constructor, which reads each
 * key only when it is present and otherwise uses the same default as the primary constructor.
 * toJson writes every property back under those same keys, encoding enums through their own toJson
 * and aspect ratios as an array of their JSON objects. Keys and defaults are repeated in the
 * primary constructor, the map constructor, toJson and toString, so a new setting must be added in
 * all four.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.AspectRatio
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * This class allows to configure the Camera behaviour of the Document Scanner Screen.
 *
 * @param cameraModule Camera module [CameraModule] to be used on the Contour Detection screen.
 * Defaults to [CameraModule.BACK].
 * @param defaultZoomFactor Zoom factor to be used at the start of the document scanning session.
 * Defaults to `1`.
 * @param flashEnabled Enable the auto flash mode automatically. Defaults to `false`.
 * @param minFocusDistanceLock Automatic lock of the minimum camera focus distance. Defaults to `false`.
 * @param touchToFocusEnabled If enabled, user can apply focus on the camera preview using touch. Defaults to `false`.
 * @param pinchToZoomEnabled If enabled, user can apply zoom on the camera preview using a pinch gesture. Defaults to `true`.
 * @param cameraPreviewMode Camera preview mode. Defaults to [CameraPreviewMode.FILL_IN].
 * @param captureQualityPrioritization Prioritizing the speed or the quality of the captured image.
 * Defaults to [CapturePhotoQualityPrioritization.BALANCED].
 * @param acceptedAngleScore If auto-snapping is enabled, the maximal angle between the screen plane
 * and the document for it to be automatically taken. Defaults to `0.75`.
 * @param acceptedSizeScore If auto-snapping is enabled, the min size of the detected document percentual
 * to the whole screen where it can be automatically taken. Defaults to `0.75`.
 * @param autoSnappingSensitivity Auto-snapping sensitivity. Defaults to `0.66`.
 * @param autoSnappingDelay Auto-snapping delay. Defaults to `200`.
 * @param acceptedBrightnessThreshold Brightness threshold for auto-snapping. Defaults to `50`.
 * @param autoSnappingEnabled Whether auto-snapping is enabled. Defaults to `true`.
 * @param requiredAspectRatios Aspect ratios the detected document is required to match. Defaults to an empty list.
 * @param ignoreBadAspectRatio Whether a bad aspect ratio is ignored. Defaults to `true`.
 * @param captureWithHardwareButtonsEnabled Whether hardware buttons can trigger a capture. Defaults to `true`.
 */
@Parcelize
@Immutable
data class DocumentScannerCameraConfiguration(
    var cameraModule: CameraModule = CameraModule.BACK,
    var defaultZoomFactor: Double = 1.0,
    var flashEnabled: Boolean = false,
    var minFocusDistanceLock: Boolean = false,
    var touchToFocusEnabled: Boolean = false,
    var pinchToZoomEnabled: Boolean = true,
    var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,

    var captureQualityPrioritization: CapturePhotoQualityPrioritization = CapturePhotoQualityPrioritization.BALANCED,
    var acceptedAngleScore: Double = 0.75,
    var acceptedSizeScore: Double = 0.75,
    var autoSnappingSensitivity: Double = 0.66,
    var autoSnappingDelay: Int = 200,
    var acceptedBrightnessThreshold: Int = 50,
    var autoSnappingEnabled: Boolean = true,

    var requiredAspectRatios: List<AspectRatio> = emptyList(),
    var ignoreBadAspectRatio: Boolean = true,
    var captureWithHardwareButtonsEnabled: Boolean = true

) : Parcelable {

    /**
     * Builds a configuration from a loosely typed map, one key at a time: an absent key gets the
     * hard-coded default, which must match the primary constructor's default. A key that is
     * present is cast directly, so a null value or a value of the wrong type throws instead of
     * falling back. Numeric keys accept any Number, so an Int 1 for defaultZoomFactor becomes 1.0,
     * and a Double 200.9 for autoSnappingDelay becomes 200 through toInt truncation. Enum keys
     * must hold strings and are resolved by each enum's fromJson.
     */
    constructor(source: Map<String, Any?>) : this(
        cameraModule = if (source.containsKey("cameraModule")) CameraModule.fromJson(
            source.getValue(
                "cameraModule"
            ) as String
        ) else CameraModule.BACK,
        defaultZoomFactor = if (source.containsKey("defaultZoomFactor")) (source.getValue("defaultZoomFactor") as Number).toDouble() else 1.0,
        flashEnabled = if (source.containsKey("flashEnabled")) source.getValue("flashEnabled") as Boolean else false,
        minFocusDistanceLock = if (source.containsKey("minFocusDistanceLock")) source.getValue("minFocusDistanceLock") as Boolean else false,
        touchToFocusEnabled = if (source.containsKey("touchToFocusEnabled")) source.getValue("touchToFocusEnabled") as Boolean else false,
        pinchToZoomEnabled = if (source.containsKey("pinchToZoomEnabled")) source.getValue("pinchToZoomEnabled") as Boolean else true,
        cameraPreviewMode = if (source.containsKey("cameraPreviewMode")) CameraPreviewMode.fromJson(
            source.getValue(
                "cameraPreviewMode"
            ) as String
        ) else CameraPreviewMode.FILL_IN,
        captureQualityPrioritization = if (source.containsKey("captureQualityPrioritization")) CapturePhotoQualityPrioritization.fromJson(
            source.getValue(
                "captureQualityPrioritization"
            ) as String
        ) else CapturePhotoQualityPrioritization.BALANCED,
        acceptedAngleScore = if (source.containsKey("acceptedAngleScore")) (source.getValue("acceptedAngleScore") as Number).toDouble() else 0.75,
        acceptedSizeScore = if (source.containsKey("acceptedSizeScore")) (source.getValue("acceptedSizeScore") as Number).toDouble() else 0.75,
        autoSnappingSensitivity = if (source.containsKey("autoSnappingSensitivity")) (source.getValue("autoSnappingSensitivity") as Number).toDouble() else 0.66,
        autoSnappingDelay = if (source.containsKey("autoSnappingDelay")) (source.getValue("autoSnappingDelay") as Number).toInt() else 200,
        acceptedBrightnessThreshold = if (source.containsKey("acceptedBrightnessThreshold")) (source.getValue(
            "acceptedBrightnessThreshold"
        ) as Number).toInt() else 50,
        autoSnappingEnabled = if (source.containsKey("autoSnappingEnabled")) source.getValue("autoSnappingEnabled") as Boolean else true,
        requiredAspectRatios = if (source.containsKey("requiredAspectRatios")) (source.getValue("requiredAspectRatios") as List<*>).map {
            // The list is read as List<*>, so each element is cast here. An element that is not a
            // map fails this cast, and the map's key and value types are not checked at this
            // point.
            val v = it as Map<String, Any>
            // Each element map is handed to AspectRatio's own map constructor, so the nested keys
            // are that class's concern. An empty list here gives an empty requiredAspectRatios,
            // the same as an absent key.
            AspectRatio(v)
        }.toList() else emptyList(),
        ignoreBadAspectRatio = if (source.containsKey("ignoreBadAspectRatio")) source.getValue("ignoreBadAspectRatio") as Boolean else true,
        captureWithHardwareButtonsEnabled = if (source.containsKey("captureWithHardwareButtonsEnabled")) source.getValue("captureWithHardwareButtonsEnabled") as Boolean else true,
    )

    /**
     * Delegates to the map constructor through toMap, so JSON input follows the same presence
     * checks, casts and defaults as map input.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Names all seventeen properties in declaration order; a new property must be added to this
     * string by hand to show up.
     */
    override fun toString(): String {
        return "DocumentScannerCameraConfiguration(cameraModule=$cameraModule, defaultZoomFactor=$defaultZoomFactor, flashEnabled=$flashEnabled, minFocusDistanceLock=$minFocusDistanceLock, touchToFocusEnabled=$touchToFocusEnabled, pinchToZoomEnabled=$pinchToZoomEnabled, cameraPreviewMode=$cameraPreviewMode, captureQualityPrioritization=$captureQualityPrioritization, acceptedAngleScore=$acceptedAngleScore, acceptedSizeScore=$acceptedSizeScore, autoSnappingSensitivity=$autoSnappingSensitivity, autoSnappingDelay=$autoSnappingDelay, acceptedBrightnessThreshold=$acceptedBrightnessThreshold, autoSnappingEnabled=$autoSnappingEnabled, requiredAspectRatios=$requiredAspectRatios, ignoreBadAspectRatio=$ignoreBadAspectRatio, captureWithHardwareButtonsEnabled=$captureWithHardwareButtonsEnabled)"
    }

    /**
     * Writes every property, including ones still at their default, so the output always carries
     * the full set of keys that the map constructor reads.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        // Enums are stored in their toJson form, which is the form the map constructor expects to
        // pass to fromJson.
        json.put("cameraModule", cameraModule.toJson())
        json.put("defaultZoomFactor", defaultZoomFactor)
        json.put("flashEnabled", flashEnabled)
        json.put("minFocusDistanceLock", minFocusDistanceLock)
        json.put("touchToFocusEnabled", touchToFocusEnabled)
        json.put("pinchToZoomEnabled", pinchToZoomEnabled)
        json.put("cameraPreviewMode", cameraPreviewMode.toJson())
        json.put("captureQualityPrioritization", captureQualityPrioritization.toJson())
        json.put("acceptedAngleScore", acceptedAngleScore)
        json.put("acceptedSizeScore", acceptedSizeScore)
        json.put("autoSnappingSensitivity", autoSnappingSensitivity)
        json.put("autoSnappingDelay", autoSnappingDelay)
        json.put("acceptedBrightnessThreshold", acceptedBrightnessThreshold)
        json.put("autoSnappingEnabled", autoSnappingEnabled)
        // Aspect ratios become a JSON array of each ratio's own JSON object. An empty list is
        // still written as an empty array rather than left out.
        val sA = JSONArray()
        requiredAspectRatios.forEach { e -> sA.put(e.toJson()) }
        json.put("requiredAspectRatios", sA)
        json.put("ignoreBadAspectRatio", ignoreBadAspectRatio)
        json.put("captureWithHardwareButtonsEnabled", captureWithHardwareButtonsEnabled)
        return json
    }

    /**
     * Gives a named factory for the all-defaults configuration alongside the no-argument
     * constructor.
     */
    companion object {
        /**
         * Lets Java callers write DocumentScannerCameraConfiguration.default_() without going
         * through Companion.
         */
        @JvmStatic
        fun default_(): DocumentScannerCameraConfiguration {
            // Uses every default of the primary constructor, so the result equals an instance
            // built from an empty map.
            return DocumentScannerCameraConfiguration()
        }
    }

}
