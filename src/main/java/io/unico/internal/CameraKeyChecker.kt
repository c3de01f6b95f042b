package io.unico.internal

import android.hardware.camera2.CameraCharacteristics

/**
 * Checks a camera for sensor characteristics that it does not report.
 */
object CameraKeyChecker {

    /**
     * Probes [characteristics] for a fixed set of sensor keys.
     *
     * @param characteristics Camera characteristics to check.
     * @return Whether any key is missing, and the names of the missing keys.
     */
    @JvmStatic
    fun findMissingKeys(characteristics: CameraCharacteristics): Pair<Boolean, List<String>> {
        val requiredKeys = listOf(
            CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN,
            CameraCharacteristics.SENSOR_COLOR_TRANSFORM1,
            CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE,
            CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION,
            CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE,
            CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL,
            CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY,
            CameraCharacteristics.SENSOR_ORIENTATION
        )

        val missing = requiredKeys.filter { 
            characteristics.get(it) == null 
        }.map { it.name }

        return missing.isNotEmpty() to missing
    }
}
