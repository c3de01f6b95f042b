/*
 * Supplies IDispatchersProvider to every component that lists this module; the binding is
 * unscoped, so each injection site gets a new DispatchersProvider.
 */
package io.gallero.sdk.ui_v2.di.modules

import androidx.compose.runtime.internal.StabilityInferred

import dagger.Module
import dagger.Provides

import io.gallero.sdk.ui_v2.common.coroutines.DispatchersProvider
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider

/**
 * Module which provides an instance of [IDispatchersProvider]
 */
@Module
@StabilityInferred(parameters = 1)
class DispatchersModule {

    @Provides
    fun provideBarcodeCameraViewModel(): IDispatchersProvider = DispatchersProvider()

}
