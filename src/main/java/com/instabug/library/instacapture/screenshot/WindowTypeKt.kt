/*
 * Reads the window type from a root view's layout params.
 */
package com.instabug.library.instacapture.screenshot

internal fun RootViewInfo.getWindowType(): Int = layoutParams.type
