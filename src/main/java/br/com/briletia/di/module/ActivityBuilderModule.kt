/*
 * Declares an abstract Dagger module with no bindings of its own.
 */
package br.com.briletia.di.module

import dagger.Module

@Module
abstract class ActivityBuilderModule
