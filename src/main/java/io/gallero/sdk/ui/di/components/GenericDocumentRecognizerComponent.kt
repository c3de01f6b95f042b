/*
 * The generic document recognizer screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity

@Component(dependencies = [SDKUIComponent::class])
interface GenericDocumentRecognizerComponent {
    fun inject(activity: GenericDocumentRecognizerActivity)
}
