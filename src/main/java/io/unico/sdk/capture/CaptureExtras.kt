package io.unico.sdk.capture

/** The three extra values handed on with a successful selfie session (SelfieScanProcessor.emptyResult gives none). */
class CaptureExtras(val first: Any?, val second: Any?, val third: Any?)
