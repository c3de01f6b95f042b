/*
 * Supplies app-wide singletons from the Application given to its constructor: a named Context, the
 * database, the preferences manager and the view model factory.
 */
package br.com.briletia.di.module

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModelProvider

import dagger.Module
import dagger.Provides

import delivery.borabora.data.db.AppDatabase
import delivery.borabora.data.source.local.SharedPrefManager
import delivery.borabora.di.CustomViewModelFactory

import javax.inject.Named
import javax.inject.Singleton

@Module
class AppModule(val application: Application) {

    /**
     * The name keeps this key separate from DataModule's unqualified Context.
     */
    @Provides
    @Singleton
    @Named("AppContext")
    fun provideAppContext(): Context {
        return application.applicationContext
    }

    @Provides
    @Singleton
    fun provideAppDatabase(): AppDatabase = AppDatabase.invoke(application.applicationContext)

    @Provides
    @Singleton
    fun provideSharedPrefManager(): SharedPrefManager = SharedPrefManager.invoke(application.applicationContext)

    /**
     * Exposes the injected CustomViewModelFactory as ViewModelProvider.Factory, so consumers
     * depend only on the interface.
     */
    @Provides
    @Singleton
    fun provideCustomViewModelFactory(viewModelFactory: CustomViewModelFactory): ViewModelProvider.Factory = viewModelFactory
}
