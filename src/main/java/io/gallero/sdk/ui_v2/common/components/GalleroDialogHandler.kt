/*
 * Bundles an alert dialog's config and a lock flag with button callbacks, each defaulting to doing
 * nothing.
 */
package io.gallero.sdk.ui_v2.common.components

import io.gallero.sdk.ui_v2.common.GalleroAlertDialog

data class GalleroDialogHandler(
    val config: GalleroAlertDialog,
    val shouldLock: Boolean = false,
    val okButtonClick: () -> Unit = {},
    val actionButtonClick: () -> Unit = {},
    val cancelButtonClick: () -> Unit = {}
)
