package io.unico.sdk.capture

internal object EmptyMapProvider : DependencyModule {
    override fun register() {
        FeatureSerializer.registerFactory(KeyValueStore::class, EmptyMapFactory)
    }
}
