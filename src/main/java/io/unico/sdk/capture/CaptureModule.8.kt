package io.unico.sdk.capture

object CaptureModule {

    @JvmStatic
    fun registerAll() {
        registerDependencies()
    }

    // Binds each capture component type to the provider that builds it
    @JvmStatic
    private fun registerDependencies() =
        ServiceLocator.registerFactory(NameComponent::class, NameProvider)
        .also { ServiceLocator.registerFactory(ThumbnailComponent::class,ThumbnailProvider)}
        .also { ServiceLocator.registerSingle(DirectActionsComponent::class, DirectActionsProvider)}
        .also { ServiceLocator.registerFactory(AssistComponent::class,AssistProvider)}
        .also { ServiceLocator.registerFactory(ThumbnailDirectActionComponent::class,ThumbnailDirectActionProvider)}
        .also { ServiceLocator.registerFactory(DescriptionComponent::class,DescriptionProvider)}
        .also { ServiceLocator.registerFactory(AssistContentComponent::class,AssistContentProvider)}
        .also { ServiceLocator.registerFactory(ShortcutsComponent::class,ShortcutsProvider)}
        .also { ServiceLocator.registerFactory(AssistDataComponent::class,AssistDataProvider)}
        .also { ServiceLocator.registerFactory(SessionStateComponent::class,SessionStateSupplier)}

    @JvmStatic
    fun createFactory(): ModuleFactory = DefaultModuleFactory(5)
}
