package io.unico.sdk.capture

import android.content.Context

/**
 * Builds the storage module StorageManager loads with its context. The tree has no KeyValueStore over a context
 * and does not say what the module registers, so it registers nothing (StorageManager's store lookup then
 * reports the missing KeyValueStore).
 */
object StorageModuleFactory {
    @JvmStatic
    fun create(context: Context): DependencyModule = DependencyModule { }
}
