package com.privora.acessobio_android.onboarding.models

/**
 * The SDK's project configuration, from the app's AcessoBioConfigDataSource or from the config JSON file
 * (AcessoBioConfigunicoStorage2.fromDataSource / fromJson; an absent value there is an empty text).
 */
class AcessoBioConfig(
    val projectNumber: String,
    val projectId: String,
    val mobileSdkAppId: String,
    val bundleIdentifier: String,
    val hostInfo: String,
    val hostKey: String,
)
