package io.unico.sdk.capture

/** The task item a BroadcastPredicate evaluates and an ItemReader reads. */
interface TaskItem
