package io.unico.internal

import io.unico.liveness.sdk.network.OzConnection
import kotlin.coroutines.Continuation

/**
 * Source of a connection's stored value: ConnectionStringLambda (the suspend lambda that loads a connection's text)
 * calls [attachConnection] with its own continuation and reads the [ConnectionResult]'s text. The form is the
 * compiled one (continuation passed explicitly; answers the result or COROUTINE_SUSPENDED); no implementation is
 * in the tree.
 */
internal interface ConnectionDataSource {
    fun attachConnection(connection: OzConnection, continuation: Continuation<*>): Any?
}
