/*
 * Casts the input to a DetectionItem list, passes it to every registered listener with the DEFAULT
 * origin code and returns true; null input returns null.
 */
package io.unico.sdk.capture

internal class ListenerNotifier(private val registry: ListenerRegistry) :
    Mapper<Any?, Any?> {
    override fun map(input: Any?): Any? {
        val layout =  input as List<DetectionItem>?
        val items = layout ?: return null
        registry.listeners().forEach {
            it.onItems(ItemOrigin.DEFAULT.code(), items)
        }
        return true
    }
}
