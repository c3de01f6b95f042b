package io.unico.sdk.capture

/** The component AssistContentProvider builds over the registered [ComponentDependency]; no member is called on it. */
class ProvidedComponent(private val dependency: ComponentDependency) : AssistContentComponent
