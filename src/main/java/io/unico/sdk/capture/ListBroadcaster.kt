/*
 * Forwards each non-null ListItem list to every registered listener under the AcessoBioDocument
 * key.
 */
package io.unico.sdk.capture

class ListBroadcaster(private val registry: ListenerRegistry) : OrderedListener<List<ListItem>?, Boolean?> {
    override fun onChanged(value: List<ListItem>?): Boolean? {
     return notifyList(value)
    }

    private fun notifyList(list: List<ListItem>?): Boolean? {
        // A null list reaches no listener and yields null, while an empty list is still sent and
        // yields true.
        return list?.let {
            registry.listeners().forEach { l -> l.onEvent(CameraEvents.AcessoBioDocument.key(), it) }
            true
        }
    }

}
