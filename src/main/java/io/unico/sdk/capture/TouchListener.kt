package io.unico.sdk.capture

/** What a [TouchProvider] is built over (TouchProviderLambda looks it up in the registry). */
interface TouchListener
