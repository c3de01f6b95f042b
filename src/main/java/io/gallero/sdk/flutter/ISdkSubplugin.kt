/*
 * A part of the gallero_sdk channel: it answers the method calls it knows and returns false for the
 * others.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

interface ISdkSubplugin {
    suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean

    /** Two instances of one subplugin class count as the same subplugin. */
    fun isSameSubplugin(other: ISdkSubplugin): Boolean = this::class == other::class
}
