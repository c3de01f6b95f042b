package io.unico.sdk.capture

/** The drag feature DragListenerLambda hands out. */
interface DragFeature

/** The source the drag feature is built over (DragListenerLambda resolves it). */
interface DragFeatureSource

/** The drag feature over the registered [DragFeatureSource] (DragListenerLambda). */
class DragFeatureImpl(private val source: DragFeatureSource) : DragFeature
