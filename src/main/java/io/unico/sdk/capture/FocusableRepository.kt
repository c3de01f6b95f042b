package io.unico.sdk.capture

/** The focusable repository LazyFocusableProvider hands out. */
interface FocusableRepository

/** Where focusables come from (LazyFocusableProvider resolves it). */
interface FocusableDataSource

/** The repository over the registered [FocusableDataSource] (LazyFocusableProvider). */
class FocusableRepositoryImpl(private val dataSource: FocusableDataSource) : FocusableRepository
