package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [AccessibilityPaneTitleAlt] (same place in DefaultQualityComponent's list). */
typealias setAccessibilityPaneTitle = AccessibilityPaneTitleAlt
