package io.unico.sdk.capture

/** A source of items of type T (Collector extends it); no caller reads one through this type, so it declares none. */
interface Source<T>
