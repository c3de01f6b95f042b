package io.unico.sdk.capture

class CaptureModule : InjectionModule {

    private fun injectDataLayer() {

        Injector.register(CaptureDataSource::class, CaptureDataSourceFactory)

        Injector.register(CaptureRepository::class, CaptureRepositoryFactory)

        Injector.register(CaptureUseCase::class, CaptureUseCaseFactory)
    }

    override fun inject() {

        injectDataLayer()

        Injector.register(CaptureService::class, CaptureServiceFactory)

        Injector.register(CaptureSession::class, CaptureSessionFactory)

        Injector.register(CapturePresenter::class, CapturePresenterFactory)

        Injector.register(CaptureCoordinator::class, CaptureCoordinatorFactory)
    }
}
