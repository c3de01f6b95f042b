package io.unico.sdk.capture

/** The focus feature FocusHintLambda hands out. */
interface FocusFeature

/** The source the focus feature is built over (FocusHintLambda resolves it). */
interface FocusFeatureSource

/** The focus feature over the registered [FocusFeatureSource] (FocusHintLambda). */
class FocusFeatureImpl(private val source: FocusFeatureSource) : FocusFeature
