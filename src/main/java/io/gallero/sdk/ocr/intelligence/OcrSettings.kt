/*
 * OCR settings of the initializer (built with the defaults).
 */
package io.gallero.sdk.ocr.intelligence

class OcrSettings private constructor() {
    class Builder {
        fun build() = OcrSettings()
    }
}
