/*
 * Extension functions on the Android client info that choose which configuration to apply.
 * applyConfigTransition records the transition with ConfigTracker, then dispatches on its concrete
 * type to the matching apply method. applyProjectConfig applies the full project config, the key
 * alone, or the fallback, depending on which fields are non-blank.
 */
package io.unico.sdk.capture

private fun AcessoBioConfigJsonProjectInfo.hasProjectKey() : Boolean {
    return projectKey.isNotBlank()
}

/**
 * Requires all six values to be non-blank. A null hostInfo fails each of its three checks, so the
 * result is false.
 */
private fun AcessoBioConfigJsonProjectInfo.hasProjectHostInfo() : Boolean {
    return !projectId.isNullOrBlank() &&
            !projectName.isNullOrBlank() &&
            !hostInfo?.hostUrl.isNullOrBlank() &&
            !hostInfo?.hostName.isNullOrBlank() &&
            !hostInfo?.hostKey.isNullOrBlank() &&
            !projectKey.isNullOrBlank()
}

fun AcessoBioConfigJsonClientInfoAndroidClientInfo.applyConfigTransition(
    currentTransition: ConfigTransition
) {
    // Tracking runs before dispatch, so every transition is recorded, including unmatched ones
    // that end in the fallback.
    ConfigTracker.track(
        AcessoBioConfigDataSource.Companion.mapTransition(currentTransition)
    )

    when (currentTransition) {
        is RemoteConfigTransition -> {
            applyRemoteConfig(currentTransition)
        }
        is LocalConfigTransition -> {
            applyLocalConfig(currentTransition)
        }
        is CachedConfigTransition -> {
            applyCachedConfig(currentTransition)
        }
        is StaticConfigTransition -> {
            applyStaticConfig(currentTransition)
        }
        else -> {
            applyConfig(UnicoCheckCameraOpener.FALLBACK)
        }
    }
}

fun AcessoBioConfigJsonClientInfoAndroidClientInfo.applyProjectConfig(
    config: AcessoBioConfigJsonProjectInfo
) {
    // Order matters: host info is tested first and already includes the project key, so a config
    // with a key but a blank hostName reaches applyProjectKey.
    when {
        config.hasProjectHostInfo() -> {
            applyConfig(config)
        }
        config.hasProjectKey() -> {
            applyProjectKey(config)
        }
        else -> {
            applyConfig(UnicoCheckCameraOpener.FALLBACK)
        }
    }
}
