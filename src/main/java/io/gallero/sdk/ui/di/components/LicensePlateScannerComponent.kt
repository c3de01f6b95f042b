/*
 * The licence plate scanner screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity

@Component(dependencies = [SDKUIComponent::class])
interface LicensePlateScannerComponent {
    fun inject(activity: LicensePlateScannerActivity)
}
