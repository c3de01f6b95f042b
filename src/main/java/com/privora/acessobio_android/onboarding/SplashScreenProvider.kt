/*
 * Builds a new getSplashScreen from the Context captured at construction each time this
 * no-argument function is invoked.
 */
package com.privora.acessobio_android.onboarding

import android.content.Context

import io.unico.sdk.capture.getSplashScreen

import kotlin.jvm.functions.Function0

internal class SplashScreenProvider(private val context: Context): Function0<getSplashScreen> {

    override fun invoke(): getSplashScreen {
        return getSplashScreen(context)
    }
}
