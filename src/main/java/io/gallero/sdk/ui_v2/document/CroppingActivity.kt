/*
 * Hosts the Compose cropping screen for a CroppingConfiguration and turns how that screen ends
 * into an activity outcome. Closing is dispatched by reason to cancel, license-invalid or error
 * exits, while a normal finish goes to finishWithResult. Outcomes are packaged as Result through
 * ResultContract. Callers read them back via extractResult, which uses the same contract.
 */
package io.gallero.sdk.ui_v2.document

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.gallero.sdk.ui_v2.GalleroSdkTerminateCondition
import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout
import io.gallero.sdk.ui_v2.common.activity.BaseActivity
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.activity.SystemError
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition
import io.gallero.sdk.ui_v2.document.configuration.CroppingConfiguration
import io.gallero.sdk.ui_v2.document.configuration.CroppingResult
import io.gallero.sdk.ui_v2.document.screen.BaseCroppingActivity

/**
 * The [CroppingActivity] is used to crop a document.
 * Create its intent with the [CroppingConfiguration] via [Companion.newIntent].
 */
class CroppingActivity : BaseCroppingActivity() {

    /**
     * Draws CroppingView over the full screen. Its close callback branches on the close reason, so
     * each reason ends the activity through a different path.
     */
    override val createView: @Composable (CroppingConfiguration) -> Unit = { configuration: CroppingConfiguration ->
        CroppingView(
            modifier = Modifier.fillMaxSize(),
            configuration = configuration,
            onSucceeded = ::finishWithResult,
            onCroppingClosed = { documentUuid, pageUuid, closeReason ->
                when (closeReason) {
                    // A timeout close does nothing in this branch, so the activity is neither
                    // cancelled nor finished here.
                    AutoCancelTimeout -> { /* ignored */ }
                    CanceledByUser -> onCancelCropping()
                    // A license failure uses its own cancel path rather than the user-cancel one
                    // above.
                    LicenseInvalid -> onCancelCroppingLicenseInvalid()
                    is SystemError -> finishWithError(documentUuid, pageUuid, closeReason.message)
                }
            },
        )
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Carries the raw result code, a nullable CroppingResult and separate flags for license, SDK
     * initialization and timeout outcomes.
     */
    data class Result(
        override val resultCode: Int,
        override val result: CroppingResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean
    ) : InternalResult

    class ResultContract : InternalResultContract<Result>(CroppingActivity::class.java) {
        /**
         * Arguments are passed by position in the constructor's order, so reordering either list
         * would silently swap the three Boolean flags.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: CroppingResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ): Result = Result(
            resultCode,
            result,
            isLicenseInvalid,
            sdkIsNotInitialized,
            isAutoCancelledByTimeout
        )
    }

    companion object : BaseActivity.RtuCompanion<Result> {

        /**
         * Builds a fresh ResultContract on each call and delegates to it, so callers using the
         * intent API decode results the same way as ResultContract users.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result = ResultContract().parseResult(resultCode, data)

        /**
         * ### Start the Cropping Screen
         *
         * Call this function to open the Cropping Screen with the given configuration.
         *
         * @param context  The Context.
         * @param configuration The CroppingConfiguration to configure the feature behavior.
         *
         * @return  The Intent to start the Cropping Screen.
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, configuration: CroppingConfiguration): Intent {
            // Passes this class explicitly so the shared helper targets this screen along with the
            // configuration.
            return newIntentInternal(context, CroppingActivity::class.java, configuration)
        }
    }

}
