/*
 * Registers one factory object for each capture component class in ComponentRegistry, so a lookup
 * by class can reach the matching factory.
 */
package io.unico.sdk.capture

/**
 * Registers the factories of the capture components in [ComponentRegistry].
 */
class CaptureInjector :
    Injector {
    /**
     * The repository, use case and interactor factories look up their dependency in
     * ComponentRegistry when invoked, and throw NotImplementedError if that lookup returns null.
     */
    override fun inject() {
        ComponentRegistry.apply {
            register(
                componentClass = CaptureProvider::class,
                factory = MultiWindowStateFactory
            )
            register(
                componentClass = CaptureDataSource::class,
                factory = CaptureDataSourceFactory
            )
            register(
                componentClass = CaptureRepository::class,
                factory = PictureActionsFactory
            )
            register(
                componentClass = CaptureUseCase::class,
                factory = PictureModeEntryFactory
            )
            register(
                componentClass = CaptureInteractor::class,
                factory = PictureRequestedFactory
            )
        }
    }
}
