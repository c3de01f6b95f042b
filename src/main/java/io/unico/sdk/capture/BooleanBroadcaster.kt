/*
 * Forwards each non-null Boolean change to every registered listener under the UnicoCheckException
 * key and returns true; a null value notifies nobody and returns null.
 */
package io.unico.sdk.capture

class BooleanBroadcaster(private val registry: ListenerRegistry) : BooleanListener<Boolean?, Boolean?> {

    private fun notifyListeners(value: Boolean?): Boolean? = value?.let {
        registry.listeners().forEach { l -> l.onEvent(CameraEvents.UnicoCheckException.key(), it) }
        true
    }

    override fun onChanged(value: Boolean?): Boolean? {
     return notifyListeners(value)
    }

}
