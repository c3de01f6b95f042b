/*
 * Holds one shared OpaqueHandler and forwards static calls to it. Until resolve has stored a
 * handler, every forwarding call does nothing and returns null, except isProtected, which returns
 * false. The field is volatile, so a handler that resolve stores on one thread is seen by calls on
 * other threads.
 */
package io.unico.sdk.capture

object OpaqueHandlerHolder {

    @Volatile
    private var delegate: OpaqueHandler? = null

    @JvmStatic fun lookup(appConfiguration: AppConfiguration, base64: String?, _scrollPosition: StorageContext? = null) = delegate?.lookup(appConfiguration, base64, _scrollPosition)
    @JvmStatic fun isLocked(locked: LockedState) = delegate?.isLocked(locked)
    @JvmStatic fun checkBase(base: BaseContext) = delegate?.checkBase(base)
    /**
     * Falls back to false when no handler is set, so callers always get a plain Boolean.
     */
    @JvmStatic fun isProtected(protected: ProtectedStorage): Boolean = delegate?.isProtected(protected) ?: false

    // Creates the handler on first use; the lock guards a second check and the assignment.
    fun resolve(visibilityProvider: VisibilityProvider): OpaqueHandler = delegate ?: synchronized(this) {
        delegate ?: visibilityProvider.create().also { delegate = it }
    }

    @JvmStatic fun register(listener: DeviceIdListener) = delegate?.register(listener)
    @JvmStatic fun findByName(name: String?) = delegate?.findByName(name)
    @JvmStatic fun setScreen(on: ScreenState) = delegate?.setScreen(on)
    @JvmStatic fun fetchFlag() = delegate?.fetchFlag()
    /**
     * Only forwards reset, and the held handler stays in place, so resolve keeps returning it.
     */
    @JvmStatic fun reset() {
        delegate?.reset()
    }
    @JvmStatic fun verify() = delegate?.verify()
    @JvmStatic fun fetchName() = delegate?.fetchName()
    @JvmStatic fun restrict(restricted: RestrictedState) = delegate?.restrict(restricted)
    @JvmStatic fun attach(listener: ListenerHost.Listener) {
        delegate?.attach(listener)
    }
   @JvmStatic fun fetchTitle() = delegate?.fetchTitle()
    @JvmStatic fun applyMap(map: Map<String, Any>) {
        delegate?.applyMap(map)
    }
}
