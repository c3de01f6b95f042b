/*
 * Adapts two fixed callback shapes to a single Function1. Each constructor stores its arguments
 * and a kind tag, and invoke casts them back and forwards them together with the call's argument.
 */
package delivery.borabora.workers

import android.net.Uri
import android.webkit.ValueCallback
import io.flutter.plugins.webviewflutter.ResultCompat
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi
import kotlin.jvm.internal.Ref

// kind 0 forwards to WorkerNotificationOverlay, any other kind to the web chrome client
class CallbackAdapter : Function1<Any?, Any?> {
    /**
     * Set only by the constructors: 1 for the web chrome client shape, 0 for the string shape.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val flag: Boolean

    @JvmField
    val extra: Any?

    constructor(
        target: WebChromeClientProxyApi.WebChromeClientImpl,
        flag: Boolean,
        extra: ValueCallback<Array<Uri>>?,
    ) {
        kind = 1
        this.target = target
        this.flag = flag
        this.extra = extra
    }

    constructor(
        flag: Boolean,
        target: String?,
        extra: Ref.ObjectRef<*>?,
    ) {
        kind = 0
        this.flag = flag
        this.target = target
        this.extra = extra
    }

    /**
     * The casts match the constructor that set kind; a p1 of any other type throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> WorkerNotificationOverlay.handleMapResult(
                flag,
                target as String,
                extra as Ref.ObjectRef<*>,
                p1 as Map<*, *>,
            )
            else -> WebChromeClientProxyApi.WebChromeClientImpl.k(
                target as WebChromeClientProxyApi.WebChromeClientImpl,
                flag,
                extra as ValueCallback<Array<Uri>>,
                p1 as ResultCompat,
            )
        }
    }
}
