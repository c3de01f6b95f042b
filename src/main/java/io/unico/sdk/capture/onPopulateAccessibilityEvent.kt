package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [PopulateAccessibilityEvent] (same place in DefaultQualityComponent's list). */
typealias onPopulateAccessibilityEvent = PopulateAccessibilityEvent
