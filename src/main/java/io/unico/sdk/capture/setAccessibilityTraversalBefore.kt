package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [AccessibilityTraversalBeforeAlt] (same place in DefaultQualityComponent's list). */
typealias setAccessibilityTraversalBefore = AccessibilityTraversalBeforeAlt
