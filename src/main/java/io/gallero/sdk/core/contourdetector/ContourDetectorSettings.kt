/*
 * Settings of the contour detectors the SDK creates (the detector type).
 */
package io.gallero.sdk.core.contourdetector

class ContourDetectorSettings private constructor(val type: ContourDetector.Type) {
    class Builder {
        private var type = ContourDetector.Type.ML_BASED

        fun useType(type: ContourDetector.Type) = apply { this.type = type }

        fun build() = ContourDetectorSettings(type)
    }
}
