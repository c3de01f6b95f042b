/*
 * Binds the Application as the unqualified Context; JvmStatic makes the provider a static method.
 */
package br.com.briletia.di.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
object DataModule {

    @JvmStatic
    @Provides
    fun appContextProvider(application: Application): Context = application
}
