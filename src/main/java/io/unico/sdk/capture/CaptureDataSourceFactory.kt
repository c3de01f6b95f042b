package io.unico.sdk.capture

/**
 * Builds the capture data source CaptureModule and CaptureInjector register, over the registered settings, backend
 * client and storage (as DetachProvider builds it); a missing one stops the lookup.
 */
internal object CaptureDataSourceFactory : () -> CaptureDataSource {

    override fun invoke(): CaptureDataSource = create()

    fun create(): CaptureDataSource {
        val settings = Injector.resolve(CaptureSettings::class) as CaptureSettings?
            ?: throw NotImplementedError("${CaptureSettings::class.simpleName}")
        val client = Injector.resolve(CaptureClient::class) as CaptureClient?
            ?: throw NotImplementedError("${CaptureClient::class.simpleName}")
        val storage = Injector.resolve(CaptureStorage::class) as CaptureStorage?
            ?: throw NotImplementedError("${CaptureStorage::class.simpleName}")
        return DefaultCaptureDataSource(settings, client, storage)
    }
}
