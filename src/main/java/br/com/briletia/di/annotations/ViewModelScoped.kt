/*
 * Declares a Dagger map key, so provider functions or accessors can add entries to a map keyed by
 * a ViewModel subclass.
 */
package br.com.briletia.di.annotations

import androidx.lifecycle.ViewModel

import dagger.MapKey

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@MapKey
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class ViewModelScoped(val value: KClass<out ViewModel>)
