package io.unico.internal

// The other hidden-string loader names of this package: the same stand-in as ReflectionCache.
typealias MethodCache = ReflectionCache
typealias MethodResolver = ReflectionCache
typealias MethodRegistry = ReflectionCache
typealias ReflectionLoader = ReflectionCache
