/*
 * The health insurance card scanner screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity

@Component(dependencies = [SDKUIComponent::class])
interface HealthInsuranceCardScannerComponent {
    fun inject(activity: HealthInsuranceCardScannerActivity)
}
