package io.unico.sdk.capture

import android.content.Context

/**
 * The handwriting delegate HandwritingDelegateFactory builds over the registered Context (CaptureModule registers it
 * as the [HandwritingDelegate]). setProgress calls a member of it that the tree does not define: not written.
 */
class setAllowedHandwritingDelegatePackage(private val context: Context) : HandwritingDelegate
