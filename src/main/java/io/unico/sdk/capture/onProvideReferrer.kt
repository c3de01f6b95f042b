package io.unico.sdk.capture

/** The [overridePendingTransition] ReferrerProvider builds on each call. */
class onProvideReferrer : overridePendingTransition
