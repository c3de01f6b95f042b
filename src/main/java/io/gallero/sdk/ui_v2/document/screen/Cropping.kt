/*
 * Builds the navigation path to the cropping screen for one page, URI-encoding the page id into
 * the route's argument slot.
 */
package io.gallero.sdk.ui_v2.document.screen

import android.net.Uri

class Cropping(
    private val pageId: String,
) : ScannerSessionRoute {

    override fun toString(): String {
        return "$destination/${Uri.encode(pageId)}"
    }

    companion object {
        const val destination = "cropping"
        const val pageIdArg = "pageIdArg"

        const val route = "$destination/{$pageIdArg}"
    }
}
