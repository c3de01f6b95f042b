package io.unico.sdk.capture

/** setLabelFor's name for the quality component's collaborator [ExplicitFocusable] (same place in DefaultQualityComponent's list). */
typealias hasExplicitFocusable = ExplicitFocusable
