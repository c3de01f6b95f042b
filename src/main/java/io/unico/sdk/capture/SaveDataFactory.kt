/*
 * Acts as a registry factory that returns a new SaveDataService on each call.
 */
package io.unico.sdk.capture

internal object SaveDataFactory : () -> Any {
    override fun invoke(): Any {
        return createData()
    }
    fun createData(): SaveDataService {
        return SaveDataService()
    }
}
