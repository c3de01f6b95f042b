package io.unico.internal

import io.unico.liveness.sdk.core.StatusListener
import io.unico.liveness.sdk.exceptions.OzException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Runs [action] and reports its result or its mapped error to [listener] on [context].
 * [block] runs afterwards in both cases.
 */
internal class FolderIdCoroutine<T>(
    private val block: suspend () -> Unit,
    private val action: suspend () -> T,
    private val context: CoroutineContext,
    private val listener: StatusListener<T>,
    private val onError: (Throwable) -> OzException
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { action() }
            .onSuccess { result ->
                withContext(context) { listener.onSuccess(result) }
            }
            .onFailure { error ->
                withContext(context) { listener.onError(onError(error)) }
            }
        block()
    }
}
