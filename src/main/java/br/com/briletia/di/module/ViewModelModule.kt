/*
 * Declares an abstract Dagger module with no view model bindings.
 */
package br.com.briletia.di.module

import dagger.Module

@Module
abstract class ViewModelModule
