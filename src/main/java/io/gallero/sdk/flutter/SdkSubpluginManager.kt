/*
 * Keeps subplugins in insertion order and drops duplicates, because the set is a LinkedHashSet.
 */
package io.gallero.sdk.flutter

class SdkSubpluginManager : ISdkSubpluginManager {
    override val subplugins: MutableSet<ISdkSubplugin> = LinkedHashSet()
}
