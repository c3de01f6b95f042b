/*
 * Immutable holder for one result string; @Keep retains it under code shrinking.
 */
package io.gallero.sdk_wrapper.operations.setup

import androidx.annotation.Keep

@Keep
data class SBInitializeSdkResult(val result: String)
