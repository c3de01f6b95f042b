/*
 * Keeps the results of one class in memory under generated ids until a caller reads them once.
 */
package io.gallero.sdk.ui.result

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ResultRepository<T>(val clazz: Class<T>) {

    private val results = ConcurrentHashMap<String, T & Any>()

    fun putResult(result: T & Any): ResultWrapper<T> {
        val resultId = UUID.randomUUID().toString()
        results[resultId] = result
        return ResultWrapper(clazz, resultId)
    }

    fun getResultAndErase(resultId: String): T? = results.remove(resultId)
}
