package io.unico.sdk.capture

import io.unico.liveness.sdk.core.model.OzAbstractMedia

/**
 * Builds the MediaResult of a liveness capture from the SDK's media list (LivenessResultReader). [onError] is
 * the caller's failure answer; the tree does not say when the builder turns to it, so build() does not call it.
 */
class MediaResultBuilder(
    private val mediaList: List<OzAbstractMedia>,
    private val settings: CaptureSettings,
    private val onError: () -> ReadOutcome,
) {
    fun build(): MediaResult = MediaResult(mediaList)
}
