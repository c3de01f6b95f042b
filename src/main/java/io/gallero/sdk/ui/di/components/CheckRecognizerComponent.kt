/*
 * The check recognizer screen's component: it injects the camera settings and the view model factory.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity

@Component(dependencies = [SDKUIComponent::class])
interface CheckRecognizerComponent {
    fun inject(activity: CheckRecognizerActivity)
}
