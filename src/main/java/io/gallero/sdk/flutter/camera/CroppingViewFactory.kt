/*
 * Creates one cropping platform view for each view id, forwarding the Flutter context, the
 * messenger and the creation parameters.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class CroppingViewFactory(private var messenger: BinaryMessenger): PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // The cast throws unless args is a non-null HashMap, so creation parameters are required.
        val creationParams = args as HashMap<String, Any>
        return GalleroCroppingPlatformView(context!!,messenger,viewId,creationParams)
    }
}
