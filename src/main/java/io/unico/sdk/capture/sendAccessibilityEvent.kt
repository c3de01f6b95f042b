package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [AccessibilityEventSender] (same place in DefaultQualityComponent's list). */
typealias sendAccessibilityEvent = AccessibilityEventSender
