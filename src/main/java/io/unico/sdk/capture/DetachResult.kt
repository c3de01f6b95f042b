package io.unico.sdk.capture

/** What a DetachHandler answers; no member is called on it. */
interface DetachResult<T>
