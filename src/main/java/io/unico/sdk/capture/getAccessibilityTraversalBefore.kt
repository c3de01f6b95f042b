package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [AccessibilityTraversalBefore] (same place in DefaultQualityComponent's list). */
typealias getAccessibilityTraversalBefore = AccessibilityTraversalBefore
