package io.unico.sdk.capture

/** AcessoBioConfigJsonHostInfo calls the hidden-string method loader under this name: the non-decoding MethodCache. */
typealias classLookup = MethodCache
