package io.unico.sdk.capture

import io.unico.liveness.sdk.core.model.OzAbstractMedia

/** The media a liveness capture produced (MediaResultBuilder builds it from the SDK's result list). */
data class MediaResult(val media: List<OzAbstractMedia>)
