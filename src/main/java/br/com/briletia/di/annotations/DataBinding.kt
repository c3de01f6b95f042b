/*
 * Declares a runtime scope annotation that may be placed only on functions, property getters and
 * setters, classes and files.
 */
package br.com.briletia.di.annotations

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Scope
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.CLASS, AnnotationTarget.FILE
)
annotation class DataBinding
