/*
 * Adds a capture callback to the callback list of every store the provider returns, making a new
 * list where a store has none; a null callback writes nothing and yields null, otherwise true.
 */
package io.unico.sdk.capture

class CallbackRegistry(
  private val source: StoreProvider,
) : CallbackHandler {

  private var pending: MutableList<Any> = mutableListOf()

  override fun handle(input: Any?) = register(input as CaptureCallback?)

  private fun register(callback: CaptureCallback?): Boolean? {
    callback?.let {
      source.stores()
        .forEach {
          val key = StoreKey.CALLBACKS
          val stored = it.read(key.value()) as MutableList<Any>?
          if (stored == null) {
            pending = mutableListOf(callback)
            it.write(key.value(), pending)
            // This moves on to the next store, because the new list already holds the callback.
            return@forEach
          }

          // Continue with the list already kept in the store
          pending = stored
          stored.add(callback)
          it.write(key.value(), pending)
        }
      return true
    }

    return null
  }
}
