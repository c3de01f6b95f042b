/*
 * Passes each key and value straight to ObjectStorage.put and returns nothing.
 */
package io.unico.sdk.capture

class ObjectSaver(
    private val delegate: ObjectStorage
) {
    fun save(key: String, value: Any) {
        delegate.put(key, value)
    }
}
