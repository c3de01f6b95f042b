/*
 * Passes one suspending fetch straight to its StringDataSource and returns the nullable string it
 * gets.
 */
package io.unico.sdk.capture

class LoadStringUseCase(private val dataSource: StringDataSource) {

    suspend fun execute(): String? = dataSource.fetchString()

}
