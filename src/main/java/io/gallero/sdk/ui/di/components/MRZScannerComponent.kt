/*
 * The MRZ scanner screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity

@Component(dependencies = [SDKUIComponent::class])
interface MRZScannerComponent {
    fun inject(activity: MRZScannerActivity)
}
