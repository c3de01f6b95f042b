/*
 * Gives the barcode scanner's component the scanning session of the screen that builds it.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession

@Module
class BarcodeModule(private val session: BarcodeScanningSession) {

    @Provides
    fun provideBarcodeScanningSession(): BarcodeScanningSession = session
}
