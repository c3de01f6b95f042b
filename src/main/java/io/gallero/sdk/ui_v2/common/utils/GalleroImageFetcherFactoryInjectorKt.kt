/*
 * Hands the injected fetcher factory to composables through a composition local, and reading it
 * with no provider fails at once.
 */
@file:JvmName("GalleroImageFetcherFactoryInjectorKt")

package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import coil.fetch.Fetcher

/**
 * The default throws, so an enclosing CompositionLocalProvider must supply the factory.
 */
internal val LocalImageFetcherFactory: ProvidableCompositionLocal<Fetcher.Factory<GalleroImageUri>> = compositionLocalOf {
    error("No Fetcher.Factory<GalleroImageUri> provided")
}

@Composable
@ReadOnlyComposable
internal fun galleroImageFetcherFactory(): Fetcher.Factory<GalleroImageUri> {
    return LocalImageFetcherFactory.current
}
