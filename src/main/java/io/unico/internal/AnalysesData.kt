package io.unico.internal

import io.unico.liveness.sdk.analysis.entity.Analysis

/** The analyses an AnalysisRequest holds (its `analyses` property, which AnalysisRequestSetter sets). */
internal typealias AnalysesData = List<Analysis>
