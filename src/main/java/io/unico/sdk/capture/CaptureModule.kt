/*
 * Registers the SDK's capture bindings in four registries (DependencyContainer, ServiceLocator,
 * Injector and DependencyRegistry), each mapping a type's KClass to the factory or provider object
 * that builds it. The bindings are split into groups, and each group has its own entry point:
 * inject, init, register, registerCaptureListeners and registerAll. A group is bound only if its
 * entry point is called. A few helpers build a new object with a fixed argument on each call. The
 * three build functions at the end do the reverse: they look a type up in ServiceLocator and throw
 * NotImplementedError when it resolves to null.
 */
package io.unico.sdk.capture

import android.content.Context
import com.google.gson.Gson
import com.privora.acessobio_android.onboarding.SdkInitializer2

// One copy of CaptureModule (object: the form its callers use); the former pieces .2 and .4-.10 and
// setForeground.kt stand here. CaptureModule.3.kt and .11.kt stay out (they need the decoder state).
internal object CaptureModule : DependencyModule, InjectionModule {

    /**
     * Registers the DependencyContainer entries first, then two ServiceLocator entries, then the
     * Injector data layer and capture chain, then the remaining ServiceLocator entries.
     */
    override fun inject() {

        // draw is only a local alias for the DependencyContainer object. ContextProviderFactory
        // resolves CaptureEventHandler and InputValidation from this same container and throws
        // NotImplementedError if either is missing.
        val draw = DependencyContainer
        draw.register(
             InputValidation::class,
             InputValidationFactory.INSTANCE
        )
        // The CaptureEventHandler key is served by KeyUpFactory, which builds a
        // DefaultCaptureEventHandler on each call.
        draw.register(
             CaptureEventHandler::class,
             KeyUpFactory.INSTANCE
        )
        // The factory registered here is the one that needs the entries above it when it runs,
        // because it resolves them at build time.
        draw.register(
             ContextProvider::class,
             ContextProviderFactory.INSTANCE
        )
        draw.register(
            IntentProvider::class,
            IntentProviderFactory.INSTANCE
        )

        // These two go to ServiceLocator, not DependencyContainer, so lookups of these types must
        // ask ServiceLocator.
        ServiceLocator.register(UnicoCheckSdkInjections::class, SdkInjectionsFactory.instance)
        ServiceLocator.register(IAcessoBioBuilder::class, AcessoBioBuilderFactory.instance)

        // The data-source, repository and use-case bindings go into Injector before the service,
        // session, presenter and coordinator bindings that follow.
        injectDataLayer()

        // Injector receives the factory objects themselves, without the .INSTANCE field that the
        // DependencyContainer registrations use.
        Injector.register(CaptureService::class, CaptureServiceFactory)

        Injector.register(CaptureSession::class, CaptureSessionFactory)

        Injector.register(CapturePresenter::class, CapturePresenterFactory)

        Injector.register(CaptureCoordinator::class, CaptureCoordinatorFactory)

        // CaptureService is now bound in both Injector and ServiceLocator, to different factories.
        // Which one a caller gets depends on the registry it asks.
        ServiceLocator.register(CaptureService::class, DetachProvider.INSTANCE)

        // CaptureSession likewise has one binding in Injector and a different one here in
        // ServiceLocator.
        ServiceLocator.register(CaptureSession::class, DefaultSessionFactory)
        ServiceLocator.register(LivenessCheck::class, LivenessCheckFactory)
        ServiceLocator.register(LayoutDirection::class, LayoutDirectionFactory)
        ServiceLocator.register(LensSession::class, LensSessionFactory)
        ServiceLocator.register(FlashControl::class, FlashControlFactory)
        ServiceLocator.register(AutofillHints::class, AutofillHintsFactory)
    }

    /**
     * Holds only the three Injector data-layer bindings and is called once, from inject.
     */
    private fun injectDataLayer() {

        Injector.register(CaptureDataSource::class, CaptureDataSourceFactory)

        Injector.register(CaptureRepository::class, CaptureRepositoryFactory)

        Injector.register(CaptureUseCase::class, CaptureUseCaseFactory)
    }

    /**
     * Registers only the accessibility and QualityComponent group. It does not call inject or the
     * other registration functions.
     */
    fun init() {
        registerFactories()
    }

    private fun registerFactories() {
        ServiceLocator.register(
            AccessibilityTraversalAfter::class,
            AccessibilityTraversalAfterFactory
        )
        ServiceLocator.register(ContentDescription::class, ContentDescriptionFactory)
        ServiceLocator.register(
            AccessibilityTraversalBeforeAlt::class,
            AccessibilityTraversalBeforeAltFactory
        )
        ServiceLocator.register(
            AccessibilityTraversalBefore::class,
            AccessibilityTraversalBeforeFactory
        )
        // QualityComponent is keyed to StringLookupFactory, so a lookup of QualityComponent gets
        // whatever that factory returns.
        ServiceLocator.register(QualityComponent::class, StringLookupFactory)
    }
    /**
     * Each call builds a new IndexedRunnable with the fixed argument 3; nothing is cached.
     */
    fun createCacheDrawing(): CacheDrawing {
        return IndexedRunnable(3)
    }

    /**
     * with(ServiceLocator) routes every factory call below to ServiceLocator. Some entries pass an
     * instance field and others pass the object itself.
     */
    fun register() {
        with(ServiceLocator) {
            factory(getExternalMediaDirs::class, CaptureHandlerA.instance)
            factory(getDir::class, CaptureHandlerB.instance)
            factory(getWallpaper::class, WallpaperProvider.instance)
            factory(peekWallpaper::class, PeekWallpaperFactory)
            factory(sendBroadcast::class, CaptureHandlerE.instance)
            factory(sendBroadcastWithMultiplePermissions::class, PermissionSupplier)
            factory(removeStickyBroadcastAsUser::class, CaptureHandlerG.instance)
            factory(databaseList::class, ReflectiveDatabaseListFactory)
            factory(fileList::class, FileListFactory)
            factory(setWallpaper::class, CaptureHandlerJ.instance)
            factory(getDatabasePath::class, DatabasePathFactory)
            factory(getWallpaperDesiredMinimumWidth::class, WallpaperWidthFactory)
            factory(sendStickyBroadcast::class, CaptureHandlerM.instance)
            factory(sendStickyBroadcastAsUser::class, CaptureHandlerN.instance)
            factory(getWallpaperDesiredMinimumHeight::class, CaptureHandlerO.instance)
            factory(deleteDatabase::class, CaptureHandlerP.instance)
            factory(sendOrderedBroadcast::class, CaptureHandlerQ.instance)
            factory(clearWallpaper::class, CaptureHandlerR)
            factory(openOrCreateDatabase::class, DatabaseSupplier.instance)
            factory(sendOrderedBroadcastAsUser::class, CaptureHandlerS.instance)
            factory(sendBroadcastAsUser::class, CaptureHandlerU)
            factory(sendStickyOrderedBroadcastAsUser::class, FaceSessionLambda.instance)
            factory(sendStickyOrderedBroadcast::class, BroadcastSupplier.instance)
            factory(setTitleColor::class, TitleColorProvider.instance)
        }
    }

    /**
     * Each call registers three factories; two of them are constructed around the given context.
     */
    private fun registerListeners(context: Context) {
        ServiceLocator.registerFactory(CaptureBackend::class, StopInteractionFactory)
        // The context passed in is captured by the new VoiceInteractorFactory, so later
        // resolutions use that context until the entry is registered again.
        ServiceLocator.registerFactory(CaptureInteractor::class, VoiceInteractorFactory(context))
        ServiceLocator.registerFactory(CaptureInteraction::class, VoiceInteractionFactory(context))
    }
    /**
     * A public, JVM-static entry point that only forwards to the private registerListeners.
     */
    @JvmStatic
    fun registerCaptureListeners(context: Context) {
        registerListeners(context)
    }
    /**
     * Returns a new SdkInitializer2 on every call, built with the given context and the fixed
     * argument 4.
     */
    @JvmStatic
    fun createSdkInitializer(context: Context): SdkInitializer {
        return SdkInitializer2(context, 4)
    }

    /**
     * Runs registerDependencies before registerLookups, so the ServiceLocator component bindings
     * are in place before the DependencyRegistry ones.
     */
    @JvmStatic
    fun registerAll() {
        registerDependencies()
        registerLookups()
    }

    // Binds each capture component type to the provider that builds it
    @JvmStatic
    private fun registerDependencies() =
        ServiceLocator.registerFactory(NameComponent::class, NameComponentFactory)
        .also { ServiceLocator.registerFactory(ThumbnailComponent::class,ThumbnailProvider)}
        .also { ServiceLocator.registerSingle(DirectActionsComponent::class, DirectActionsProvider)}
        .also { ServiceLocator.registerFactory(AssistComponent::class,AssistProvider)}
        .also { ServiceLocator.registerFactory(ThumbnailDirectActionComponent::class,ThumbnailDirectActionProvider)}
        .also { ServiceLocator.registerFactory(DescriptionComponent::class,DescriptionProvider)}
        .also { ServiceLocator.registerFactory(AssistContentComponent::class,AssistContentProvider)}
        .also { ServiceLocator.registerFactory(ShortcutsComponent::class,ShortcutsProvider)}
        .also { ServiceLocator.registerFactory(AssistDataComponent::class,AssistDataProvider)}
        .also { ServiceLocator.registerFactory(SessionStateComponent::class,SessionStateSupplier)}

    /**
     * Builds a new DefaultModuleFactory with the fixed argument 5 on each call.
     */
    @JvmStatic
    fun createFactory(): ModuleFactory = DefaultModuleFactory(5)

    @JvmStatic
    fun createDrawer(): Drawer {
        // Each call creates a new IndexedDrawer with the fixed argument 7.
        val drawerRef = IndexedDrawer(7)
        return drawerRef
    }

    // Registers the capture components with the dependency registry.
    private fun registerLookups() {
        // DependencyRegistry is a separate registry from ServiceLocator, so these bindings are
        // found only through it.
        DependencyRegistry.register(Gson::class, GsonProvider)
        // This is the only binding in this group that goes through registerWithFactory rather than
        // register.
        DependencyRegistry.registerWithFactory(CaptureCanvas::class, CanvasFactory)
        DependencyRegistry.register(HandwritingDelegate::class, HandwritingDelegateFactory)
        DependencyRegistry.register(LayoutBounds::class, LayoutBoundsFactory)
        // A KClass carries no type arguments, so this single entry is what any lookup by
        // List::class gets, whatever element type the caller expects.
        DependencyRegistry.register(List::class, TransformListProvider)
        DependencyRegistry.register(VisibilityChangeHandler::class, VisibilityChangedFactory)
        DependencyRegistry.register(LayerBuilder::class, BuildLayerFactory)
        DependencyRegistry.register(CameraAvailability::class, CameraAvailabilityLookup)
        DependencyRegistry.register(SurfaceTextureHolder::class, SurfaceTextureFactory)
        DependencyRegistry.register(SurfaceListener::class, SurfaceListenerFactory)
        DependencyRegistry.register(DrawTarget::class, DrawSupplier)
        DependencyRegistry.register(SurfaceState::class, SurfaceStateProvider)
        DependencyRegistry.register(ExplicitStyle::class, ExplicitStyleFactory)
        DependencyRegistry.register(CanvasPoster::class, UnlockCanvasFactory)
        DependencyRegistry.register(SurfaceTextureSource::class, SurfaceTextureSupplier)
    }

    // Static forms the lazy factories call (PaneTitleProviderFactory, PaneTitleSetterFactory, LazyFocusChangeProvider):
    // the component comes from the registry, like every other lazy factory's; nothing in the tree registers these three,
    // so an unregistered one ends in NotImplementedError naming the type.
    @JvmStatic
    fun buildPaneTitleProvider(module: CaptureModule): PaneTitleProvider =
        ServiceLocator.resolve(PaneTitleProvider::class) as PaneTitleProvider?
            ?: throw NotImplementedError(PaneTitleProvider::class.java.name)

    /**
     * If the registry holds an object of another type under this key, the as PaneTitleSetter? cast
     * throws ClassCastException rather than NotImplementedError.
     */
    @JvmStatic
    fun buildPaneTitleSetter(module: CaptureModule): PaneTitleSetter =
        ServiceLocator.resolve(PaneTitleSetter::class) as PaneTitleSetter?
            ?: throw NotImplementedError(PaneTitleSetter::class.java.name)

    /**
     * Same lookup-or-throw pattern: a null result ends in NotImplementedError carrying the
     * FocusChangeRepository class name.
     */
    @JvmStatic
    fun createFocusChangeRepository(module: CaptureModule): FocusChangeRepository =
        ServiceLocator.resolve(FocusChangeRepository::class) as FocusChangeRepository?
            ?: throw NotImplementedError(FocusChangeRepository::class.java.name)
}
