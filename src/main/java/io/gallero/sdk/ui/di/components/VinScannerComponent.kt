/*
 * The VIN scanner screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.vin.VinScannerActivity

@Component(dependencies = [SDKUIComponent::class])
interface VinScannerComponent {
    fun inject(activity: VinScannerActivity)
}
