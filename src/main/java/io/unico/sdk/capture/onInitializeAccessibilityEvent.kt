package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [AccessibilityEventInitializer] (same place in DefaultQualityComponent's list). */
typealias onInitializeAccessibilityEvent = AccessibilityEventInitializer
