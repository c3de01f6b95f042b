/*
 * Declares a runtime qualifier, not a scope, distinguishing same-typed bindings.
 */
package br.com.briletia.di.annotations

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScoped
