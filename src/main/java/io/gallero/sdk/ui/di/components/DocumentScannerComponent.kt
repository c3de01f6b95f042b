/*
 * The document scanner screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity

@Component(dependencies = [SDKUIComponent::class])
interface DocumentScannerComponent {
    fun inject(activity: DocumentScannerActivity)
}
