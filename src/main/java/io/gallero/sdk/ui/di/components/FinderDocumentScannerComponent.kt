/*
 * The finder document scanner screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity

@Component(dependencies = [SDKUIComponent::class])
interface FinderDocumentScannerComponent {
    fun inject(activity: FinderDocumentScannerActivity)
}
