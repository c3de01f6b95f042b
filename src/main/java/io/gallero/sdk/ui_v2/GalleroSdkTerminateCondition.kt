/*
 * Asks an activity to terminate on creation whenever the SDK is not yet initialized.
 */
package io.gallero.sdk.ui_v2

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition

internal class GalleroSdkTerminateCondition : TerminateCondition {

    override fun terminateOnCreate() = !GalleroSDKInitializer.isInitialized()
}
