/*
 * Exposes a boolean flag by passing each read and write straight to storage.
 */
package io.unico.sdk.capture

class FlagRepositoryImpl(
    private val delegate: FlagStorage
) : FlagRepository {

    override fun isEnabled(): Boolean =
        delegate.read()

    override fun setEnabled(value: Boolean) {
        delegate.write(value)
    }
}
