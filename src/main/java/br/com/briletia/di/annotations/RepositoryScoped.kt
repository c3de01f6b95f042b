/*
 * Declares a documented Dagger map key, so provider functions or property accessors can add
 * entries to a map keyed by an IBaseRepository subclass.
 */
package br.com.briletia.di.annotations

import dagger.MapKey

import delivery.borabora.data.base.IBaseRepository

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.reflect.KClass

@MapKey
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class RepositoryScoped(val value: KClass<out IBaseRepository>)
