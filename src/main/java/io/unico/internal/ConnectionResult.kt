package io.unico.internal

/** What a [ConnectionDataSource] answers for a connection; ConnectionStringLambda returns its [text]. */
internal interface ConnectionResult {
    fun text(): String?
}
