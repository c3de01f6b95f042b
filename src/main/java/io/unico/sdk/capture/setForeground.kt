package io.unico.sdk.capture

import com.google.gson.Gson

object CaptureModule {

    @JvmStatic
    fun registerAll() {
        registerLookups()
    }

    @JvmStatic
    fun createDrawer(): Drawer {
        val drawerRef = IndexedDrawer(7)
        return drawerRef
    }

    // Registers the capture components with the dependency registry.
    private fun registerLookups() {
        DependencyRegistry.register(Gson::class, GsonProvider)
        DependencyRegistry.registerWithFactory(CaptureCanvas::class, CanvasFactory)
        DependencyRegistry.register(HandwritingDelegate::class, HandwritingDelegateFactory)
        DependencyRegistry.register(LayoutBounds::class, LayoutBoundsFactory)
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
}
