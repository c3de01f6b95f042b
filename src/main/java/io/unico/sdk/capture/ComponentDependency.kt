package io.unico.sdk.capture

/** What the provided component is built over (AssistContentProvider resolves it). */
interface ComponentDependency
