package io.unico.sdk.capture

/** What a liveness capture sends: the best shot and the free-prompt and service-prompt videos (ContentScene.buildPayload). */
data class CapturePayload(
    val bestShot: String,
    val freePromptVideos: Map<String, Map<String, String>>,
    val servicePromptVideos: Map<String, String>
)
