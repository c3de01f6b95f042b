/*
 * Exposes the SDK services of SdkComponent to the v1 screens' components, which list this
 * interface as their dependency.
 */
package io.gallero.sdk.ui.di.components

import android.app.Application
import android.content.Context

import dagger.Component

import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.vin.VinScanner

@Component(dependencies = [SdkComponent::class])
interface SDKUIComponent {
    fun provideContext(): Context
    fun provideApplication(): Application
    fun cameraUiSettings(): CameraUiSettings

    fun vinScanner(): VinScanner
    fun mrzScanner(): MRZScanner
}
