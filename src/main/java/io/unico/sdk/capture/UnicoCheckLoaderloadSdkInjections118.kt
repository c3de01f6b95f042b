package io.unico.sdk.capture

/** A step run on a value (UnicoCheckLoaderloadSdkInjections112 applies the theme to an [AcessoBio] through it). */
internal interface UnicoCheckLoaderloadSdkInjections118<T, R> {
    fun execute(value: T): R
}
