/*
 * The barcode scanner screens' component (single and batch): it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity

@Component(dependencies = [SDKUIComponent::class], modules = [io.gallero.sdk.ui.di.modules.BarcodeModule::class])
interface BarcodeCameraComponent {
    fun inject(activity: BarcodeScannerActivity)
    fun inject(activity: BatchBarcodeScannerActivity)
}
