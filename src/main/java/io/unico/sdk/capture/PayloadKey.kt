package io.unico.sdk.capture

/** Keys of the capture payload map that [CapturePayloadBuilder] sends; each key is its constant's name in camel case. */
enum class PayloadKey {
    ANALYSIS, ATTEMPTS, AUTO_CAPTURE, CAMERA, CAMERA_MODE, CAPTURE_TYPE, CONFIG, DEVICE_INFO, DOCUMENT, ENVIRONMENT,
    ERROR, ERROR_MESSAGE, ERROR_TYPE, EVENTS, FRAMES, HARDWARE, HASH_SEED, IMAGE, METRICS, PROCESS_ID, SCORE, SELFIE,
    SESSION_ID, STATUS, TIMESTAMP, TOKEN, VERSION;

    fun keyName(): String =
        name.lowercase().split('_').mapIndexed { i, part -> if (i == 0) part else part.replaceFirstChar { it.uppercase() } }
            .joinToString("")
}
