/*
 * Calling inject registers EmptyMapFactory with FeatureSerializer as the KeyValueStore factory.
 */
package io.unico.sdk.capture

internal object EmptyMapProvider : DependencyModule {
    override fun inject() {
        FeatureSerializer.registerFactory(KeyValueStore::class, EmptyMapFactory)
    }
}
