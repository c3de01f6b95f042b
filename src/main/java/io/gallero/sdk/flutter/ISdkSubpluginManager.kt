/*
 * Keeps the subplugins of the gallero_sdk channel, in the order they were attached, and offers each
 * call to them in turn until one handles it.
 */
package io.gallero.sdk.flutter

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

interface ISdkSubpluginManager {
    val subplugins: MutableSet<ISdkSubplugin>

    /** Adds [subplugin] in place of an earlier instance of the same subplugin. */
    fun attachSubplugin(subplugin: ISdkSubplugin) {
        subplugins.removeAll { it.isSameSubplugin(subplugin) }
        subplugins.add(subplugin)
    }

    fun detachSubpluginByType(type: Class<out ISdkSubplugin>) {
        subplugins.removeAll { type.isInstance(it) }
    }

    fun clearPlugins() = subplugins.clear()

    /** True when a subplugin handled the call. */
    suspend fun callMethod(call: MethodCall, result: MethodChannel.Result): Boolean {
        for (subplugin in subplugins.toList()) {
            if (subplugin.onMethodCall(call, result)) return true
        }
        return false
    }
}
