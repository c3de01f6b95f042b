/*
 * Route to the acknowledgement screen for one page; the page id is URI-encoded into the path
 * segment.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri

internal class Acknowledgement(private val pageId: String) :
    ScannerSessionRoute {

    companion object {
        const val pageIdArg = "pageIdArg"
        const val destination = "acknowledgement"
        const val route = "$destination/{$pageIdArg}"
    }

    override fun toString() = "$destination/${Uri.encode(pageId)}"
}
