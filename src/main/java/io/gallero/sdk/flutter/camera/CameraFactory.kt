/*
 * Builds the native camera view for each Flutter platform-view request, handing the new view this
 * factory's messenger.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class CameraFactory(private var messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    /**
     * Flutter must supply a non-null context and a non-null HashMap as args, or the !! and the
     * cast throw.
     */
    override fun create(context: Context?, id: Int, args: Any?): PlatformView= GalleroCameraPlatformView(context!!, messenger,  id, args as HashMap<String, Any>)

}
