/*
 * Every register variant funnels into put, and every lookup into instance, over one map keyed by
 * type and scope. Registering a key again replaces its entry and drops any singleton already made
 * for it. Unscoped lookups read only the null-scope slot, so a type registered only through
 * registerScoped answers null there.
 */
package io.unico.sdk.capture

import kotlin.reflect.KClass

/**
 * The SDK's service registry: modules register a factory per type (per scope where one is given) and
 * callers look the type up; an unregistered type answers null. Singletons are made once, on first lookup.
 */
object ServiceLocator {
    /**
     * instance caches a singleton once it is made. Non-single entries leave it null and call
     * factory on every lookup.
     */
    private class Entry(val factory: () -> Any, val single: Boolean) {
        var instance: Any? = null
    }

    /**
     * A null scope is the unscoped slot. The map is read and written only while holding its own
     * lock.
     */
    private val entries = HashMap<Pair<KClass<*>, String?>, Entry>()

    /**
     * register, registerFactory, registerWithFactory and factory all behave alike: each lookup
     * makes a fresh instance.
     */
    @JvmStatic
    fun <T : Any> register(type: KClass<T>, factory: () -> T) = put(type, null, factory, false)

    @JvmStatic
    fun <T : Any> registerFactory(type: KClass<T>, factory: () -> T) = put(type, null, factory, false)

    @JvmStatic
    fun <T : Any> registerWithFactory(type: KClass<T>, factory: () -> T) = put(type, null, factory, false)

    @JvmStatic
    fun <T : Any> factory(type: KClass<T>, factory: () -> T) = put(type, null, factory, false)

    /**
     * registerSingle and registerSingleton behave alike: one shared instance.
     */
    @JvmStatic
    fun <T : Any> registerSingle(type: KClass<T>, factory: () -> T) = put(type, null, factory, true)

    @JvmStatic
    fun <T : Any> registerSingleton(type: KClass<T>, factory: () -> T) = put(type, null, factory, true)

    @JvmStatic
    fun <T : Any> registerScoped(scope: String, type: KClass<T>, factory: () -> T) = put(type, scope, factory, false)

    /**
     * Modules inject in list order, so a later registration of the same key wins.
     */
    @JvmStatic
    fun register(modules: List<ServiceModule>) {
        modules.forEach { it.inject() }
    }

    @JvmStatic
    fun loadModules(modules: List<DependencyModule>) {
        modules.forEach { it.inject() }
    }

    /**
     * resolve and the lookups after it all answer instance(type, null) alike; only get(Class)
     * differs.
     */
    @JvmStatic
    fun resolve(type: KClass<*>): Any? = instance(type, null)

    @JvmStatic
    fun lookup(type: KClass<*>): Any? = instance(type, null)

    @JvmStatic
    fun find(type: KClass<*>): Any? = instance(type, null)

    @JvmStatic
    fun findService(type: KClass<*>): Any? = instance(type, null)

    @JvmStatic
    fun get(type: KClass<*>): Any? = instance(type, null)

    @JvmStatic
    fun lookupClass(type: KClass<*>): Any? = instance(type, null)

    @JvmStatic
    fun getService(type: KClass<*>): Any? = instance(type, null)

    /**
     * The one lookup that throws IllegalStateException when nothing is registered. Class.cast
     * raises ClassCastException if the factory answered another class.
     */
    @JvmStatic
    fun <T : Any> get(type: Class<T>): T =
        type.cast(instance(type.kotlin, null) ?: throw IllegalStateException("no ${type.name} registered"))

    @JvmStatic
    fun getOrNull(type: KClass<*>): Any? = instance(type, null)

    @JvmStatic
    fun findLoaded(type: KClass<*>): Any? = instance(type, null)

    @JvmStatic
    fun findInstance(type: KClass<*>): Any? = instance(type, null)

    /** Shrinker-merged form: [args] holds the type and the scope; the other values pick nothing here. */
    @JvmStatic
    fun resolveScoped(args: Array<Any>, first: Int, second: Int, third: Int): Any? =
        instance(args[0] as KClass<*>, args[1] as String?)

    private fun put(type: KClass<*>, scope: String?, factory: () -> Any, single: Boolean) {
        synchronized(entries) { entries[type to scope] = Entry(factory, single) }
    }

    private fun instance(type: KClass<*>, scope: String?): Any? {
        // The map lock covers only this read, so factories run outside it and may look up other
        // types.
        val entry = synchronized(entries) { entries[type to scope] } ?: return null
        if (!entry.single) return entry.factory()
        // Locking the entry means two threads racing the first lookup still share one instance.
        synchronized(entry) {
            return entry.instance ?: entry.factory().also { entry.instance = it }
        }
    }
}
