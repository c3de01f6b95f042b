package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [AccessibilityPaneTitle] (same place in DefaultQualityComponent's list). */
typealias getAccessibilityPaneTitle = AccessibilityPaneTitle
