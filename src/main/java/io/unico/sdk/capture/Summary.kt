package io.unico.sdk.capture

/** What ContextMenuPresenter.build answers ([SummaryData]). */
interface Summary
