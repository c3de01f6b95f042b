/*
 * Reads the liveness SDK's media list from a result Intent and wraps it as a ReadOutcome. A null
 * list gives Failure(0). Otherwise MediaResultBuilder builds a MediaResult from the list and
 * settings, and it is also given a lambda that yields a Failure with the Generic error code.
 */
package io.unico.sdk.capture

import android.content.Intent
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAbstractMedia

class LivenessResultReader(
    private val resultIntent: Intent?,
    private val settings: CaptureSettings
) : ResultReader {

    override fun read(): ReadOutcome {
        val ozMediaList  = OzLivenessSDK.getResultFromIntent(resultIntent)

        return when(val result = ozMediaList?.let { buildResult(it)}){
            null -> ReadOutcome.Failure(0)
            else -> ReadOutcome.Success(result)
        }
    }

    private fun buildResult(mediaList: List<OzAbstractMedia> ) : MediaResult =
        MediaResultBuilder(
            mediaList,
            settings
        ) { ReadOutcome.Failure(CaptureErrors.Generic.code()) }
            .build()
}
