/*
 * Writes non-null text under the TEXT key in every provided store and returns true; null text
 * writes nothing and returns null.
 */
package io.unico.sdk.capture

class ForegroundServiceDispatcher(
  private val source: StoreProvider,
) : TextHandler {

  private fun dispatch(text: String?): Boolean? {
    text?.let {
      source.stores()
        .forEach {
          it.write(StoreKey.TEXT.value(), text)
        }
      return true
    }

    return null
  }

  override fun handle(input: Any?) = dispatch(input as String?)
}
