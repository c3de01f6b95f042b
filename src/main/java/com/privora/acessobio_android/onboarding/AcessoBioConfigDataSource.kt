package com.privora.acessobio_android.onboarding

/**
 * The project configuration the host app hands to the camera SDK (prepareCamera, prepareSelfieCamera,
 * prepareDocumentCamera). AcessoBioConfigunicoStorage2.fromDataSource turns it into the SDK's config:
 * the values that may be absent there fall back to an empty text.
 */
interface AcessoBioConfigDataSource {
    val projectNumber: String?
    val projectId: String?
    val mobileSdkAppId: String?
    val bundleIdentifier: String
    val hostInfo: String?
    val hostKey: String
}
