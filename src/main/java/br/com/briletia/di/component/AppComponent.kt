/*
 * Defines the singleton root Dagger component that injects CustomApp, built from the support
 * injection, app, data, activity-builder and view model modules.
 */
package br.com.briletia.di.component

import android.app.Application

import br.com.briletia.CustomApp
import br.com.briletia.di.module.ActivityBuilderModule
import br.com.briletia.di.module.AppModule
import br.com.briletia.di.module.DataModule
import br.com.briletia.di.module.ViewModelModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        DataModule::class,
        ActivityBuilderModule::class,
        ViewModelModule::class
    ]
)
interface AppComponent : AndroidInjector<CustomApp> {

    @Component.Builder
    interface Builder {

        /**
         * Binds the given Application into the graph, which DataModule needs to supply Context.
         */
        @BindsInstance fun application(application: Application): Builder

        /**
         * AppModule has no no-argument constructor, so it must be passed here before build.
         */
        fun appModule(appModule: AppModule): Builder
        fun build(): AppComponent
    }
}
