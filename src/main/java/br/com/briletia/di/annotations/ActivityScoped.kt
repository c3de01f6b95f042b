/*
 * Defines a custom scope annotation, kept at runtime and documented.
 */
package br.com.briletia.di.annotations

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScoped
