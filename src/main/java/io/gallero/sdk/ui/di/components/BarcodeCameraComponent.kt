/*
 * The barcode scanner screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

@Component(dependencies = [SDKUIComponent::class], modules = [io.gallero.sdk.ui.di.modules.BarcodeModule::class])
interface BarcodeCameraComponent {
    fun inject(activity: BarcodeScannerActivity)
}
