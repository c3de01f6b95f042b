package io.unico.liveness.sdk.exceptions

import io.unico.liveness.sdk.analysis.entity.Analysis

/** An analysis was added to a request without any media to analyse. */
class NoMediaInAnalysisException(val analysis: Analysis) :
    OzException("analysis ${analysis.type} has no media")
