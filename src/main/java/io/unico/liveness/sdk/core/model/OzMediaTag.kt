package io.unico.liveness.sdk.core.model

/** What a captured media shows; sent with the media to the analysis server. */
enum class OzMediaTag {
    PhotoSelfie,
    VideoSelfieHigh,
    VideoSelfieDown,
    VideoSelfieLeft,
    VideoSelfieRight,
    VideoSelfieScan,
}
