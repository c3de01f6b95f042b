package io.unico.sdk.capture

/** Keeps event records; answers whether they were stored (null: unknown, taken as not stored). */
interface EventStore {
    fun store(records: List<EventRecord>): Boolean?
}
