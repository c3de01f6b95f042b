package io.unico.sdk.capture

/** Registry type DatabaseSupplier and registerReceiver are given. registerReceiver also reads a listener list from it;
 * what those listeners are is not told, so only the type stands here. */
interface moveDatabaseFrom
