package com.privora.acessobio_android.onboarding.models

/**
 * The config JSON file as Gson reads it (AssetConfigLoader); AcessoBioConfigunicoStorage2.fromJson turns it into an
 * [AcessoBioConfig]. Every part may be absent. The tree names no JSON keys, so the property names are the keys.
 */
class AcessoBioConfigJson(
    val projectInfo: ProjectInfo? = null,
    val clientInfo: ClientInfo? = null,
    val hostInfo: HostInfo? = null,
) {
    class ProjectInfo(val projectNumber: String? = null, val projectId: String? = null)

    class ClientInfo(val mobilesdkAppId: String? = null, val androidClientInfo: AndroidClientInfo? = null) {
        class AndroidClientInfo(val packageName: String? = null)
    }

    class HostInfo(val hostInfo: String? = null, val hostKey: String? = null)
}
