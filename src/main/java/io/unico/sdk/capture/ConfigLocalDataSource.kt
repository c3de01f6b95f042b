package io.unico.sdk.capture

/** Keeps the last fetched capture configuration (ConfigRepositoryImpl): null when none is stored. */
interface ConfigLocalDataSource {
    fun getConfig(): SessionCaptureConfig?

    fun saveConfig(config: SessionCaptureConfig)
}
