/*
 * Logging a message under the SDK's tag, verbose or as a warning.
 */
package com.instabug.library.util.extenstions

import com.instabug.library.util.InstabugSDKLogger

fun String.logVerbose(tag: String = "IBG-Core") = InstabugSDKLogger.v(tag, this)

fun String.logWarning(tag: String = "IBG-Core") = InstabugSDKLogger.w(tag, this)
