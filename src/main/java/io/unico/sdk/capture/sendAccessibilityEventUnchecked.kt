package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [UncheckedAccessibilityEvent] (same place in DefaultQualityComponent's list). */
typealias sendAccessibilityEventUnchecked = UncheckedAccessibilityEvent
