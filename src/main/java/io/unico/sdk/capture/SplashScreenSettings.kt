package io.unico.sdk.capture

/** The splash-screen settings AcessoBioConfigJson8 looks up in the registry; no member is called on it. */
interface SplashScreenSettings
