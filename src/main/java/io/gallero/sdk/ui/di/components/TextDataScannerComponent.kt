/*
 * The text data scanner screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity

@Component(dependencies = [SDKUIComponent::class])
interface TextDataScannerComponent {
    fun inject(activity: TextDataScannerActivity)
}
