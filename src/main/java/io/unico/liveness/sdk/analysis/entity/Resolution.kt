package io.unico.liveness.sdk.analysis.entity

/**
 * Outcome of an analysis, matched by name (case ignored) against the server's answer; anything else is FAILED.
 * Ordered from best to worst: the outcome of a request is the worst of its analyses.
 */
enum class Resolution { SUCCESS, FAILED }
