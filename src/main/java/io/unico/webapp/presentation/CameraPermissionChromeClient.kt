/*
 * Answers WebView permission prompts by granting only the video-capture resource and denying any
 * request that does not include it.
 */
package io.unico.webapp.presentation

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

class CameraPermissionChromeClient : WebChromeClient()  {


    override fun onPermissionRequest(request: PermissionRequest?) {
        if (request == null) return
        // A request for both video and audio is granted video only, while an audio-only request
        // falls through to deny.
        val cameraResources = request.resources
            .filter { it == PermissionRequest.RESOURCE_VIDEO_CAPTURE }
            .toTypedArray()
        if (cameraResources.isNotEmpty()) {
            request.grant(cameraResources)
        } else {
            request.deny()
        }
    }

}
