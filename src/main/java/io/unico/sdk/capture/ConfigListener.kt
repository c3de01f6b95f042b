package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.models.AcessoBioConfigJson.ProjectInfo

/** Told the configuration AcessoBioConfigJson loaded: the remote configuration or the project info. */
interface ConfigListener {
    fun onRemoteConfigLoaded(remoteConfig: RemoteConfig)

    fun onProjectInfoLoaded(projectInfo: ProjectInfo)
}
