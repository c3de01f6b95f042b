/*
 * The medical certificate scanner screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity

@Component(dependencies = [SDKUIComponent::class])
interface MedicalCertificateRecognizerComponent {
    fun inject(activity: MedicalCertificateRecognizerActivity)
}
