package io.unico.sdk.capture

/** The class-name provider ClassNameProviderLambda hands out. */
interface ClassNameProvider

/** Holds the class name the provider is built over (ClassNameProviderLambda resolves it). */
interface ClassNameHolder

/** The provider over the registered [ClassNameHolder] (ClassNameProviderLambda). */
class ClassNameWrapper(private val holder: ClassNameHolder) : ClassNameProvider
