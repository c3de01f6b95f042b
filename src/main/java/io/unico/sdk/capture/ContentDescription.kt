package io.unico.sdk.capture

/** The content-description component that the service registry hands out (ContentDescriptionFactory). */
class ContentDescription
