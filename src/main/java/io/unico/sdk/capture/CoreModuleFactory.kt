package io.unico.sdk.capture

/**
 * Builds the core module StorageManager loads before its storage module. The tree does not say what the core
 * module registers, so it registers nothing.
 */
object CoreModuleFactory {
    @JvmStatic
    fun create(): DependencyModule = DependencyModule { }
}
