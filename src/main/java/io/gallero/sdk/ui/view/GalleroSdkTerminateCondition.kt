/*
 * Asks a v1 screen to terminate on creation whenever the SDK is not yet initialized.
 */
package io.gallero.sdk.ui.view

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.base.TerminateCondition

class GalleroSdkTerminateCondition : TerminateCondition {

    override fun terminateOnCreate() = !GalleroSDKInitializer.isInitialized()
}
