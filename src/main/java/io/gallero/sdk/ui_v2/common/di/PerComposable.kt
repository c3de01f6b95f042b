package io.gallero.sdk.ui_v2.common.di

import javax.inject.Scope

/** One instance for as long as the composable that built the component lives. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerComposable
