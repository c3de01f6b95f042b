package io.unico.sdk.capture

/**
 * The handler OpaqueHandlerHolder forwards its static calls to (members as the holder calls them; what they answer
 * is not told in the tree, so results are Any? except isProtected's Boolean).
 */
interface OpaqueHandler {
    fun lookup(appConfiguration: AppConfiguration, base64: String?, scrollPosition: StorageContext?): Any?
    fun isLocked(locked: LockedState): Any?
    fun checkBase(base: BaseContext): Any?
    fun isProtected(protected: ProtectedStorage): Boolean
    fun register(listener: DeviceIdListener): Any?
    fun findByName(name: String?): Any?
    fun setScreen(on: ScreenState): Any?
    fun fetchFlag(): Any?
    fun reset()
    fun verify(): Any?
    fun fetchName(): Any?
    fun restrict(restricted: RestrictedState): Any?
    fun attach(listener: ListenerHost.Listener)
    fun fetchTitle(): Any?
    fun applyMap(map: Map<String, Any>)
}
