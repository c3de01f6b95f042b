package io.unico.sdk.capture

/** What DatabaseSupplier.provide() builds over the registered moveDatabaseFrom; no member is called on it. */
class startInstrumentation(val from: moveDatabaseFrom) : openOrCreateDatabase
