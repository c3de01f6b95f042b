package io.unico.sdk.capture

/** The accessibility-event repository LazyAccessibilityEventProvider hands out. */
interface AccessibilityEventRepository

/** Where accessibility events come from (LazyAccessibilityEventProvider resolves it). */
interface AccessibilityEventDataSource

/** The repository over the registered [AccessibilityEventDataSource] (LazyAccessibilityEventProvider). */
class AccessibilityEventRepositoryImpl(private val dataSource: AccessibilityEventDataSource) : AccessibilityEventRepository
