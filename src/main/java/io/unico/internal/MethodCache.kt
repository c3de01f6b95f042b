package io.unico.internal

// The hidden-string method loader names of this package: one non-decoding stand-in
// (io.unico.sdk.capture.MethodCache: lookups answer null, load/resolve throw; every job that needs it stops there).
typealias MethodCache = io.unico.sdk.capture.MethodCache
typealias ReflectionCache = io.unico.sdk.capture.MethodCache
typealias MethodResolver = io.unico.sdk.capture.MethodCache
typealias MethodRegistry = io.unico.sdk.capture.MethodCache
typealias ReflectionLoader = io.unico.sdk.capture.MethodCache
