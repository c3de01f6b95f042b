/*
 * A single process-wide object holds one CameraDelegate in a shared field. setDelegate installs
 * that delegate, and every other member reads the field and forwards its arguments to it. Until
 * setDelegate runs, getters return false or null and commands do nothing. Accessing the object
 * first runs PreferencesLoader.load, so preferences are loaded before any call is forwarded.
 */
package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource

/** Static entry points that forward to the installed delegate; calls are ignored while none is set. */
object CameraFacade {


    private var delegate: CameraDelegate? = null

    @JvmStatic
    fun checkFeature(
        p0: AppContext,
        p1: String
    ): Boolean {
        // There are two fallbacks: with no delegate the method returns false early, and a null
        // answer from the delegate also becomes false.
        return (delegate ?: return false).checkFeature(p0, p1) ?: false
    }

    @JvmStatic
    fun currentName(): String? = delegate?.name()


    @JvmStatic
    fun resetMessage() {
        delegate?.reset()
    }


    /**
     * Null means either that no delegate is installed or that the delegate had no result, and
     * callers cannot tell these two cases apart.
     */
    @JvmStatic
    fun lastResult(): Boolean? = delegate?.result()

    @JvmStatic
    fun label(): String? = delegate?.label()

    @JvmStatic
    fun isActive(): Boolean = delegate?.isActive() ?: false

    @JvmStatic
    fun stopCamera() {
        delegate?.stopCamera()
    }

    @JvmStatic
    fun pauseCamera() {
        delegate?.pauseCamera()
    }

    @JvmStatic
    fun startAnalysis() {
        delegate?.startAnalysis()
    }

    @JvmStatic
    fun startCamera() {
        delegate?.startCamera()
    }

    @JvmStatic
    fun startDefault() {
        delegate?.startDefault()
    }


    /**
     * The three arguments pass through unchanged, and the result is null whenever no delegate is
     * installed.
     */
    @JvmStatic
    fun config(invert: Boolean, key: String?, extra: CameraExtra?): String? =
        delegate?.fetch(invert, key, extra)


    @JvmStatic
    fun setRestricted(p0: Restriction) {
        delegate?.setRestricted(p0)
    }


    @JvmStatic
    fun putString(p0: String, p1: String) {
        delegate?.putString(p0, p1)
    }

    fun setDelegate(p0: AskPermissionActivity): CameraFacade {
        delegate = p0
        return this
    }


    @JvmStatic
    fun setLevel(p0: Int) {
        delegate?.setLevel(p0)
    }

    @JvmStatic
    fun setTimeout(p0: Long) {
        delegate?.setTimeout(p0)
    }

    @JvmStatic
    fun setHostKey(p0: HostKey) {
        delegate?.setHostKey(p0)
    }

    @JvmStatic
    fun restart() {
        delegate?.restart()
    }

    @JvmStatic
    fun setWindow(p0: Long, p1: Long, p2: Long) {
        delegate?.setWindow(p0, p1, p2)
    }

    @JvmStatic
    fun setFlag(p0: Boolean?, p1: CameraOptions) {
        delegate?.setFlag(p0, p1)
    }

    @JvmStatic
    fun setConfig(p0: AcessoBioConfigDataSource) {
        delegate?.setConfig(p0)
    }

    @JvmStatic
    fun setCallback(p0: CameraCallback) {
        delegate?.setCallback(p0)
    }

    @JvmStatic
    fun setCode(p0: Int, p1: String) {
        delegate?.setCode(p0, p1)
    }

    @JvmStatic
    fun setParams(p0: Map<String, Any>) {
        delegate?.setParams(p0)
    }

    @JvmStatic
    fun setFragmentHost(p0: FragmentHost) {
        delegate?.setFragmentHost(p0)
    }

    @JvmStatic
    fun setEnabled(p0: Boolean) {
        delegate?.setEnabled(p0)
    }


    /**
     * This runs once, on first access to the object, before any member above executes.
     */
    init {
        PreferencesLoader.load()
    }

}
