package io.unico.sdk.capture

/**
 * The uploader Recreate3 looks up in the registry and hands to finish(...); ReferrerProvider supplies it as
 * [onProvideReferrer]. No member of it is called in the tree.
 */
interface overridePendingTransition
