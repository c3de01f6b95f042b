/*
 * Starts the liveness capture activity for a list of actions and maps its activity result to a
 * DorothyResult through DorothyResultMapper and DorothyResultSource. The result is then passed to
 * an optional result handler. When the ResultValidation flag is on, a success that the validator
 * rejects is handled as Error(43) instead. Registration happens during construction and launch()
 * only starts the intent, so the launcher must be created before the host activity reaches
 * STARTED, as AndroidX requires.
 */
package io.unico.sdk.capture

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.unico.liveness.dorothy.presentation.DorothyActivity
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAction

internal class DorothyLauncher(
    private val activity: DorothyActivity,
    private val actions: List<OzAction>,
    private val resultHandler: DorothyResultHandler?,
    private val resultValidator: DorothyResultValidator,
    private val intentReader: DorothyIntentReader,
) {
    /**
     * Registering in a property initializer ties the launcher's lifetime to the activity;
     * registering after the activity has started makes AndroidX throw IllegalStateException.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handleResult,
    )

    private fun handleResult(result: ActivityResult) {
        val dorothyStatus = DorothyResultMapper(DorothyResultSource(result.data, intentReader))
            .map(result.resultCode)

        handleStatus(dorothyStatus)
        // This checks the mapped status, not the Error(43) substituted inside handleStatus. A
        // rejected success therefore reaches finish() only through the handler's callback.
        if (dorothyStatus !is DorothyResult.Success) {
            activity.finish()
        }
    }

    private fun handleStatus(dorothyStatus: DorothyResult) {
        if (FeatureFlags.ResultValidation.isEnabled() && dorothyStatus is DorothyResult.Success) {
            if (
                resultValidator.isRejected(
                    dorothyStatus.payload.primary,
                    dorothyStatus.payload.secondary,
                )
            ) {
                // Recursion ends after one level because an Error is never a Success, so
                // validation is skipped on the second pass.
                handleStatus(DorothyResult.Error(43))
                return
            }
        }

        // A null handler means the status goes nowhere. With a handler, the trailing lambda
        // finishes the activity whenever the handler calls it.
        resultHandler?.handle(
            dorothyStatus,
            createResultContext(),
        ) {
            activity.finish()
        }
    }

    fun launch() {
        val dorothyIntent = OzLivenessSDK.createStartIntent(actions)
        resultLauncher.launch(dorothyIntent)
    }

    private companion object {
        /**
         * Builds a fresh context with all three fields null on every call.
         */
        private fun createResultContext() =
            DorothyResultContext(null, null, null)
    }
}
