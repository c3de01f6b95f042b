package io.gallero.sdk.ui_v2.common.di

import javax.inject.Scope

/** One instance per SDK UI component. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SDKUISingleton
