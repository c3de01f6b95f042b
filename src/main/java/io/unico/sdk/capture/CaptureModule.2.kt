package io.unico.sdk.capture

internal object CaptureModule {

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
        ServiceLocator.register(QualityComponent::class, StringLookupFactory)
    }
    fun createCacheDrawing(): CacheDrawing {
        return IndexedRunnable(3)
    }
}
